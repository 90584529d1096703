/*
 * A dialog-styled page that asks the server for the latest app version and offers to download it.
 * initDataBefore starts task 1300, whose onTask posts appName and platform to getVersionInfo.
 * onAfterTaskGetBean parses the reply into versionRoot, and onAfterTaskAction compares its
 * versionLevel with the installed version code. If the server version is newer, the page fills in
 * the version name and description; otherwise it shows a toast and closes. The confirm button
 * opens the download URL only after hasNew has become true, and either button closes the page.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.VersionRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;

/**
 * 版本更新对话框：查询最新版本，有新版本时显示说明，更新即下载新安装包
 */
public class UpdateDialogActivity extends CommonBaseActivity {
	@TAInjectView(id = R.id.updateVersionText)
	public TextView updateVersionText;
	@TAInjectView(id = R.id.updateMessageText)
	public TextView updateMessageText;
	@TAInjectView(id = R.id.updateConfirmBtn)
	public Button updateConfirmBtn;
	@TAInjectView(id = R.id.updateCancelBtn)
	public Button updateCancelBtn;

	private VersionRoot versionRoot;
	/**
	 * 有比已安装版本新的版本时才为 true
	 */
	private boolean hasNew;

	@Override
	public int setLayoutId() {
		return R.layout.activity_update_dialog;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initDataBefore() {
		// hasNew stays false until this task's reply has been handled.
		doHandlerTask(1300);
	}

	@Override
	public void initDataAfter() {
	}

	@Override
	public void setViewAction() {
		updateConfirmBtn.setOnClickListener(this);
		updateCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 版本信息到达前不能更新
		if (v.getId() == R.id.updateConfirmBtn && hasNew) {
			// 交给系统下载新安装包
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionRoot.getData().getVersion().getUrl())));
		}
		// Both buttons end here. Cancel, or confirm pressed before a newer version is known, only
		// closes the dialog.
		finish();
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		httpArgs.put("appName", "TongFang");
		// platform is sent as the string "1".
		httpArgs.put("platform", String.valueOf(1));
		return NetAide.postJSONByPara(httpArgs, "getVersionInfo");
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
		versionRoot = JsonUtils.getJsonBean(this, json, VersionRoot.class);
		return versionRoot;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		// Example: a server versionLevel of 12 against installed code 11 sets hasNew. An equal or
		// lower level takes the else branch.
		hasNew = versionRoot.getData().getVersion().getVersionLevel() > MyApplication.getLoactionAPkVersionCode();
		if (hasNew) {
			updateVersionText.setText("发现新版本：" + versionRoot.getData().getVersion().getVersionName());
			updateMessageText.setText(versionRoot.getData().getVersion().getDescription());
		} else {
			ToastUtil.showShortToast(this, "当前已是最新版本~");
			finish();
		}
	}
}
