/*
 * Settings screen with two rows: one shows the app cache size and clears the cache on tap, the
 * other opens AboutEogo. The CommonBaseActivity hooks drive it. initView fills the rows and shows
 * the cache size, and initDataAfter starts task 807. For that task, onTask fetches the app version
 * JSON, onAfterTaskGetBean parses it into versionBean, and onAfterTaskAction writes the version
 * into the about row. Task 807 is the only id handled, so other ids yield null data and no bean.
 */
package com.ralverio.cn.svse.tongfang.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.version.VersionBean;
import com.ralverio.cn.svse.tongfang.bean.version.VersionDataBean;
import com.ralverio.cn.svse.tongfang.frame.DataCleanManager;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.mycenter.AboutEogo;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

public class UserSettingActivity extends CommonBaseActivity {

	@TAInjectView(id = R.id.button_left)
	public TextView button_left;
	@TAInjectView(id = R.id.titletext)
	public TextView titleText;
	@TAInjectView(id = R.id.mycenter_about_rl)
	public RelativeLayout mycenter_about_rl;
	@TAInjectView(id = R.id.mycenter_checkversion_rl)
	public RelativeLayout mycenter_checkversion_rl;

	private TextView tv_huancun;
	private TextView tv_version;
	private VersionBean versionBean;

	/**
	 * Compared in onActivityResult, where a result for this code with RESULT_OK closes this screen
	 * as well.
	 */
	private int REQUEST_CODE = 1000;

	@Override
	public int setLayoutId() {
		return R.layout.activity_user_setting;
	}

	@Override
	public void initView() {
		button_left.setVisibility(View.VISIBLE);
		titletext.setText("设置");
		// Both rows share a layout holding mycenter_items_image and mycenter_items_textview, which
		// initRl fills with an icon and a title.
		initRl(mycenter_checkversion_rl, R.drawable.user_cache, "清除缓存");
		initRl(mycenter_about_rl, R.drawable.myinfo_user, "关于我们");

		tv_huancun = (TextView) mycenter_checkversion_rl
				.findViewById(R.id.tv_huancun);
		// The about row's tv_huancun view is used as the version label, made visible in
		// onBeforeTask and filled in onAfterTaskAction.
		tv_version = (TextView) mycenter_about_rl
				.findViewById(R.id.tv_huancun);
		tv_huancun.setVisibility(View.VISIBLE);
		// The cache size lookup may throw, and on failure the label keeps its layout text.
		try {
			tv_huancun.setText(DataCleanManager.getTotalCacheSize(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initRl(RelativeLayout rl, int imgId, String text) {
		ImageView mycenter_items_image = (ImageView) rl
				.findViewById(R.id.mycenter_items_image);
		TextView mycenter_items_textview = (TextView) rl
				.findViewById(R.id.mycenter_items_textview);
		mycenter_items_image.setImageResource(imgId);
		mycenter_items_textview.setText(text);
	}

	@Override
	public void initDataBefore() {

	}

	@Override
	public void initDataAfter() {
		// 807 is the version-query task id, and onTask, onAfterTaskGetBean and onAfterTaskAction
		// all branch on this same value.
		doHandlerTask(807);
	}

	@Override
	public void setViewAction() {
		mycenter_about_rl.setOnClickListener(this);
		mycenter_checkversion_rl.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		tv_version.setVisibility(View.VISIBLE);
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String data = null;
		if (807 == taskId) {
			data = NetAide.getJsonByPara("mobile/query/appVersion");
		}
		return data;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycenter_checkversion_rl:
			try {
				// Clears only when the reported size is not the string "0.00M", so tapping with an
				// empty cache shows no toast. After clearing, the size is read again to refresh
				// the label.
				if (!"0.00M".equals(DataCleanManager
						.getTotalCacheSize(mContext))) {
					DataCleanManager.clearAllCache(mContext);
					tv_huancun.setText(DataCleanManager
							.getTotalCacheSize(mContext));
					ToastUtil.showShortToast(mContext, "清除缓存成功");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.mycenter_about_rl:
			Utils.startActivity(mContext, AboutEogo.class);
			break;

		default:
			break;
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
		if (807 == taskId) {
			versionBean = JsonUtils.getJsonBean(mContext, input,
					VersionBean.class);
			return versionBean;
		}
		// Any other task id gets no bean.
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (807 == taskId) {
			// Reads the versionBean that onAfterTaskGetBean stored for this same task, and a null
			// data object leaves the label unchanged.
			VersionDataBean dataBean = versionBean.getData();
			if (dataBean != null) {
				// For example, a version value of 2 displays as "v2.0".
				tv_version.setText("v" + dataBean.getVersion() + ".0");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			finish();
		}
	}
}
