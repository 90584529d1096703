/*
 * Starts an app payment for one order. pay() queues a background task that posts the order number,
 * the stored user id and fixed type and company fields to the server. onAfterTask then turns the
 * data object of the JSON reply into a PayReq and sends it through the payment SDK. The order
 * number is kept on the instance and in a static field of MyApplication, and the app id from the
 * reply is also stored there. Task id 1000 ties the request built in onTask to the reply handled
 * in onAfterTask.
 */
package com.ralverio.cn.svse.tongfang.wxpay;

import android.content.Context;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPay implements AsyncTaskListener, ApiInfo {
	private Context context;
	private String orderSn;// 获取订单的orderSn
	private IWXAPI api;

	public WxPay(Context context, String oederSn) {
		this.context = context;
		MyApplication.orderSn = oederSn;
		this.orderSn = oederSn;
	}

	// 微信支付方法
	public void pay() {
		doHandlerTask(1000);
	}
	/**
	 * A new TAsyncTask is created on each call, with this object as its listener. The id set here
	 * is the value that onTask and onAfterTask compare against.
	 */
	private void doHandlerTask(int taskID){
		TAsyncTask asyncTask=new TAsyncTask(this);
		asyncTask.setTaskID(taskID);
		asyncTask.execute();
	}
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object obj) {
		if (1000 == taskId){
			System.out.println("微信支付:" + obj.toString());
			try {
				// Each getString throws JSONException when its key is absent, so one missing field
				// stops the request before anything is sent. The exception is only printed.
				JSONObject json = new JSONObject(obj.toString());
				JSONObject resultJsonObject = json.getJSONObject("data");
				PayReq req = new PayReq();
				req.appId = resultJsonObject.getString("appid");
				MyApplication.appId = resultJsonObject.getString("appid");
				req.partnerId = resultJsonObject.getString("partnerid");
				req.prepayId = resultJsonObject.getString("prepayid");
				req.nonceStr = resultJsonObject.getString("noncestr");
				req.timeStamp = resultJsonObject.getString("timestamp");
				req.packageValue = resultJsonObject.getString("package");
				req.sign = resultJsonObject.getString("sign");
				req.extData = "app data";
				// The SDK handle is built with the app id taken from the reply, and that id is
				// registered before sendReq is called.
				api = WXAPIFactory.createWXAPI(context, req.appId);
				api.registerApp(req.appId);
				api.sendReq(req);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
			throws Exception {
		String resultStr = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		if (1000 == taskId) {
			httpArgs.put("orderSn", orderSn);
			httpArgs.put("userCookieId", PreferencesUtils.getString(
					context, "user_id"));// 用户ID
			httpArgs.put("type", "wxpay");
			httpArgs.put("companyId", "2");
			resultStr = NetAide.getJsonByPara(httpArgs, "https://www.mall.example/egeoPay/paySign.do");
		}
		return resultStr;
	}
}
