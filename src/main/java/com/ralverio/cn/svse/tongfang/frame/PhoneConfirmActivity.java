/*
 * Shows a small confirm dialog offering to call customer service. It closes with no animation in
 * every case: a touch outside the buttons, the cancel button, or either layout-bound handler. The
 * confirm button tries a direct call, falls back to opening the dialer, and then closes the
 * dialog. The base class's task hooks do nothing here.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

public class PhoneConfirmActivity extends CommonBaseActivity {
	@TAInjectView(id = R.id.delete_cancle_bt)
	public Button delete_cancle_bt;
	@TAInjectView(id = R.id.delete_confirm_bt)
	public Button delete_confirm_bt;
	@TAInjectView(id = R.id.delete_title_tv)
	public TextView delete_title_tv;
	// 空白处退出事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Any touch that the views do not consume reaches this method and closes the screen;
		// returning true consumes the touch.
		finish();
		// Zero for both the enter and exit animations makes the close instant. The call must come
		// right after finish().
		overridePendingTransition(0, 0);
		return true;
	}
	// 跳过按钮事件
	public void unionpay(View v) {
		// Public with a single View parameter, the signature Android requires for a layout
		// android:onClick handler.
		finish();
		overridePendingTransition(0, 0);
	}
	// 应用选择退出事件
	public void exit(View v) {

		finish();
		overridePendingTransition(0, 0);
	}
	@Override
	public int setLayoutId() {
		return R.layout.delete_confirm;
	}

	@Override
	public void initView() {
		delete_title_tv.setText("客服电话：010-12345678");
		delete_confirm_bt.setText("呼叫");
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
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		return null;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception e) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_cancle_bt:
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.delete_confirm_bt:
			// ACTION_CALL places the call at once and needs the CALL_PHONE permission. Without
			// that permission, startActivity throws SecurityException.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-12345678"));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				// ACTION_DIAL needs no permission: it opens the dialer with the number filled in,
				// and the user presses call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-12345678")));
			}
			finish();
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
	}
}
