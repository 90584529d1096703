/*
 * Asks the user to confirm deleting an address and reports the answer as the activity result. Only
 * the confirm button sets RESULT_OK, which the calling address list takes as the signal to delete.
 * The cancel button, the unionpay and exit handlers and any touch not consumed by a view just
 * finish without a result. It runs no tasks, so the task callbacks are left empty.
 */
package com.ralverio.cn.svse.tongfang.mycenter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

/**
 * 确认删除界面
 */
public class MyInfoConnectAddressDelete extends CommonBaseActivity{
	
	@TAInjectView(id = R.id.delete_cancle_bt)
	public Button delete_cancle_bt ;
	
	@TAInjectView(id = R.id.delete_confirm_bt)
	public Button delete_confirm_bt ;
	
	@TAInjectView(id = R.id.delete_title_tv)
	public TextView delete_title_tv;
	
	/**
	 * A touch that no view consumes, such as one outside the buttons, closes the screen without a
	 * result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	public void unionpay(View v) {
		finish();
	}

	public void exit(View v) {
		finish();
	}
	
	@Override
	public int setLayoutId() {
		return R.layout.delete_confirm;
	}

	@Override
	public void initView() {
		delete_title_tv.setText("确认删除吗？");
	}

	@Override
	public void initDataAfter() {
		
	}

	@Override
	public void initDataBefore() {
		
	}

	@Override
	public void setViewAction() {
		delete_cancle_bt.setOnClickListener(this);
		delete_confirm_bt.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isshowDlg,
			Object... params) throws Exception {
		return null;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isshowDlg, Exception e) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.delete_cancle_bt:
			finish();
			break;
		case R.id.delete_confirm_bt:
			// The caller checks only the result code, so no data intent is attached.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		
	}

}
