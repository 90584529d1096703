/*
 * Runs an Alipay payment for one signed order and then confirms it with the server. pay joins the
 * QianMingBean fields into the order string, calls PayTask on a worker thread and hands the result
 * to a main-looper Handler. Status 9000 starts a TAsyncTask whose onTask asks checkPayStatus about
 * the order, and onAfterTask opens PaySuccessActivity when the reply passes checkJsonData. Status
 * 8000 and failures only show a toast.
 */
package com.ralverio.cn.svse.tongfang.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ralverio.cn.svse.tongfang.bean.xzwp.QianMingBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.entity.PayStatusRoot;
import com.ralverio.cn.svse.tongfang.frame.PaySuccessActivity;
import com.ralverio.cn.svse.tongfang.frame.orderPayActivity;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.zhifu.PayResult;

/**
 * 支付宝支付：把支付签名接口返回的订单参数交给支付宝，支付成功后向服务端确认，再打开支付成功页
 */
public class Pay implements AsyncTaskListener, ApiInfo {
	private Activity activity;
	private QianMingBean data;

	public Pay(Activity activity, QianMingBean data) {
		this.activity = activity;
		this.data = data;
	}

	public void pay() {
		// Fields are appended as received, in this order and with no encoding; sign and sign_type
		// go last.
		final String payInfo = "partner=" + data.partner + "&seller_id=" + data.seller_id + "&out_trade_no=" + data.out_trade_no
				+ "&subject=" + data.subject + "&body=" + data.body + "&total_fee=" + data.total_fee + "&notify_url="
				+ data.notify_url + "&service=" + data.service + "&payment_type=" + data.payment_type + "&_input_charset="
				+ data._input_charset + "&sign=" + data.sign + "&sign_type=" + data.sign_type;
		// Bound to the main looper, so the toasts and the confirming task start on the UI thread
		// whichever thread sends the message.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				PayResult payResult = new PayResult((String) msg.obj);
				// 9000 支付成功，8000 等待确认，其余为失败或取消
				if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
					TAsyncTask task = new TAsyncTask(Pay.this);
					// 1001 is the only task id started here, and onTask and onAfterTask do not
					// check it.
					task.setTaskID(1001);
					task.execute();
				} else if (TextUtils.equals(payResult.getResultStatus(), "8000")) {
					Utils.showToast(activity, "支付结果确认中");
				} else {
					Utils.showToast(activity, TextUtils.isEmpty(payResult.getMemo()) ? "支付失败" : payResult.getMemo());
				}
			}
		};
		// 支付宝的支付会阻塞，须在子线程中调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				// PayTask.pay blocks until the user finishes in Alipay and then returns the raw
				// result text that PayResult parses.
				msg.obj = new PayTask(activity).pay(payInfo, true);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		NetAide.HttpArgs args = new NetAide.HttpArgs();
		args.put("orderSn", data.out_trade_no);
		// user_id is read through PreferencesUtils at this point and sent to checkPayStatus
		// together with the order number.
		args.put("userCookieId", PreferencesUtils.getString(activity, "user_id"));
		return NetAide.getJsonByPara(args, "checkPayStatus");
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		PayStatusRoot payStatusRoot = (PayStatusRoot) JsonUtils.getJsonBean(activity, (String) result, PayStatusRoot.class);
		// Only a reply that passes checkJsonData continues; otherwise no success page opens. The
		// success page receives the order number, and then orderPayActivity's handler receives
		// message 1.
		if (JsonUtils.checkJsonData(activity, payStatusRoot, true, false)) {
			Intent intent = new Intent(activity, PaySuccessActivity.class);
			intent.putExtra("orderSn", data.out_trade_no);
			activity.startActivity(intent);
			orderPayActivity.UiHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}
}
