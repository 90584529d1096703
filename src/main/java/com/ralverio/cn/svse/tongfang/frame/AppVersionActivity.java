/*
 * Shows the installed version name from MyApplication and opens UpdateDialogActivity when the
 * check row is tapped. The back button closes the page. No request is made here, so every task
 * callback is an empty stub.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

/**
 * 软件版本：显示当前安装的版本，检查更新交给 UpdateDialogActivity
 */
public class AppVersionActivity extends CommonBaseActivity {
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	@TAInjectView(id = R.id.versionNameText)
	public TextView versionNameText;
	@TAInjectView(id = R.id.checkVersionRay)
	public RelativeLayout checkVersionRay;

	@Override
	public int setLayoutId() {
		return R.layout.activity_app_version;
	}

	@Override
	public void initView() {
		titleName.setText("软件版本");
		// Puts a V before the name, so version name 1.2.0 is shown as 当前版本：V1.2.0.
		versionNameText.setText("当前版本：V" + MyApplication.getLoactionAPkVersionName());
	}

	@Override
	public void initDataBefore() {
	}

	@Override
	public void initDataAfter() {
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		checkVersionRay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both registered views share this listener. The check row opens the update activity, and
		// any other click finishes the page.
		if (v.getId() == R.id.checkVersionRay) {
			startActivity(new Intent(this, UpdateDialogActivity.class));
		} else {
			finish();
		}
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		// Returns null because this page never starts a task.
		return null;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
	}
}
