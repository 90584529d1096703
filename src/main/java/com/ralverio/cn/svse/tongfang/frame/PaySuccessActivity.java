/*
 * Shows the screen reached after a payment goes through, and sends the user on from it.
 * initDataBefore reads the order number from the starting Intent. onClick then does one of three
 * things: it finishes, it opens that order's detail screen, or it finishes and posts a message to
 * MyFragmentActivity's handler. The base class's task hooks return nothing here.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

public class PaySuccessActivity extends CommonBaseActivity {
	@TAInjectView(id=R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id=R.id.titleName)
	public TextView titleName;
	@TAInjectView(id=R.id.succesShowOrderBtn)
	public Button succesShowOrderBtn;
	@TAInjectView(id=R.id.succesStrollBtn)
	public Button succesStrollBtn;
	/**
	 * Order number passed in by the caller as the "orderSn" extra. It is forwarded unchanged to
	 * OrderDetailActivity.
	 */
	private String orderSn;
	@Override
	public int setLayoutId() {
		return R.layout.success_pay_activity;
	}

	@Override
	public void initView() {
		titleName.setText("支付成功");
		
	}

	@Override
	public void initDataBefore() {
		// getExtras() returns null when the Intent carries no extras, so every caller must put
		// "orderSn" in.
		orderSn=getIntent().getExtras().getString("orderSn");
	}

	@Override
	public void initDataAfter() {
		
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		succesShowOrderBtn.setOnClickListener(this);
		succesStrollBtn.setOnClickListener(this);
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
	public void onTaskError(int taskId, int num,
			boolean isShowDlg, Exception e) {

	}

	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		case R.id.titleReturnImgBtn:
			finish();
			break;
		case R.id.succesShowOrderBtn:
			// The detail screen gets the order number plus fixed Status 1 and Type 0 extras. This
			// screen then finishes, so pressing back on the detail screen does not return here.
			in=new Intent(this,OrderDetailActivity.class);
			in.putExtra("orderSn", orderSn);
			in.putExtra("Status", 1);
			in.putExtra("Type", 0);
			startActivity(in);
			finish();
			break;
		case R.id.succesStrollBtn:
			finish();
			// This screen finishes first, then posts a Message with what = 2 to
			// MyFragmentActivity's static UiHandler. That handler must already be set when the
			// button is pressed.
			Message m = new Message();
			m.what = 2;
			MyFragmentActivity.UiHandler.sendMessage(m);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first key-down of a back press finishes the screen; repeats from a held key are
		// ignored. Returning false for every key leaves each event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}

		return false;
	}
}
