/*
 * Lets the user edit their nickname and saves it on the server. The field starts with the nickname
 * stored in preferences. The save button trims the input and, if it is not empty, starts task
 * 1200, whose onTask posts the user_id preference and the nickname to updateNickName. The reply is
 * parsed into nickNameRoot. Only status 1 writes the new name back to preferences, shows a toast
 * and closes the page.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.NoDataJsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

/**
 * 修改昵称：保存成功后写入 nickName，个人中心回来时显示
 */
public class UpdateNickNameActivity extends CommonBaseActivity {
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	@TAInjectView(id = R.id.titleKeepBtn)
	public Button titleKeepBtn;
	@TAInjectView(id = R.id.nickNameEd)
	public EditText nickNameEd;

	private NoDataJsonBaseBean nickNameRoot;
	/**
	 * 点保存时的输入，成功后存入偏好
	 */
	private String nickName;

	@Override
	public int setLayoutId() {
		return R.layout.activity_update_nickname;
	}

	@Override
	public void initView() {
		titleName.setText("修改昵称");
		// The title bar's keep button is made visible here, and onClick treats it as save.
		titleKeepBtn.setVisibility(View.VISIBLE);
		nickNameEd.setText(PreferencesUtils.getString(this, "nickName"));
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
		titleKeepBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titleKeepBtn) {
			// Because of the trim, input of only spaces counts as empty: it gets a toast and no
			// request is sent.
			nickName = nickNameEd.getText().toString().trim();
			if (nickName.length() > 0) {
				doHandlerTask(1200);
			} else {
				Utils.showToast(this, "请输入昵称");
			}
		} else {
			// Any other registered click, which is the back button, closes the page without
			// saving.
			finish();
		}
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
		httpArgs.put("nickname", nickName);
		return NetAide.postJSONByPara(httpArgs, "updateNickName");
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
		nickNameRoot = JsonUtils.getJsonBean(this, json, NoDataJsonBaseBean.class);
		return nickNameRoot;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		// Any other status leaves the page open and preferences unchanged, so the user can try
		// again.
		if (nickNameRoot.getStatus() == 1) {
			// nickName still holds the value captured by the click that started this task.
			PreferencesUtils.putString(this, "nickName", nickName);
			Utils.showToast(this, "修改成功");
			finish();
		}
	}
}
