/*
 * Sets up the order comment screen with only its layout, title and back button; every task and
 * click callback is empty, and onTask and onAfterTaskGetBean return null, so the screen starts no
 * network work.
 */
package com.ralverio.cn.svse.tongfang.order;

import android.view.View;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

public class OrderComment extends CommonBaseActivity{
	@Override
	public int setLayoutId() {
		return R.layout.order_comment;
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initDataAfter() {
		// The full-width space between the two characters spaces out the title.
		titletext.setText("评　价");
		button_left.setVisibility(View.VISIBLE);
	}

	@Override
	public void initDataBefore() {
		
	}

	@Override
	public void setViewAction() {
		
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
			throws Exception {
		return null;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		
	}
}
