/*
 * Starts a WeChat payment for an order. initView shows the order number, amount text and goods
 * name from the launching intent, and also stores the order number in a static field of
 * MyApplication. The submit button runs task 621: onTask posts the order number, user id and pay
 * type to the signing service, and onAfterTask copies the signed fields from the reply into a
 * WeChat PayReq, registers the app id and sends the request through the SDK. The back key and the
 * top-left button open the same leave dialog, which returns to the order details page as unpaid.
 */
package com.ralverio.cn.svse.tongfang.zhifu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.order.OrderDetails;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付页面
 */
public class WeiXinActivity extends Activity implements View.OnClickListener, AsyncTaskListener, ApiInfo {
	private TextView button_left;
	private TextView titletext;

	private TextView tv_danhao;
	private TextView tv_goodsname;
	private TextView tv_money;

	private String orderSn;

	private Context mContext;

	private IWXAPI api;

	private TextView submitorder_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏标题栏
		setContentView(R.layout.activity_weixin_zhifu);
		mContext = this;
		initView();

	}

	/**
	 * 初始化View
	 */
	private void initView() {
		button_left = (TextView) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);
		titletext = (TextView) findViewById(R.id.titletext);// 页面title
		titletext.setText("微信支付");

		tv_danhao = (TextView) findViewById(R.id.tv_danhao);// 订单编号
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);// 商品名称
		tv_money = (TextView) findViewById(R.id.tv_money);// 支付金额

		submitorder_commit = (TextView) findViewById(R.id.submitorder_commit);
		submitorder_commit.setOnClickListener(this);

		orderSn = getIntent().getStringExtra("orderSn");// 获取订单编号
		// This static copy outlives the activity, so other classes can read the order number
		// without the intent.
		MyApplication.orderSn = orderSn;
		tv_danhao.setText(orderSn);
		// Unlike on the points screen, the amount is read as a String extra and shown as is.
		String total_price = getIntent().getStringExtra("total_price");// 获取支付金额
		tv_money.setText(total_price);
		String submitorder_goods_name = getIntent().getStringExtra("submitorder_goods_name");// 获取商品名称
		tv_goodsname.setText(submitorder_goods_name);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left:
			tanChuDialogFanhui();
			break;
		case R.id.submitorder_commit:
			// 获取订单信息
			doHandlerTask(621);
			// The toast appears right after the task starts, and each tap starts another 621
			// request.
			Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 顶部回退按钮提示框
	 */
	private void tanChuDialogFanhui() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage("订单将在30分钟内自动关闭，确定要离开支付界面吗？")
				.setTitle("提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(mContext, OrderDetails.class);
						intent.putExtra("BUNDLE_ORDER_TYPE", 0);// 待付款页面
						intent.putExtra("BUNDLE_ORDER_TYPE_WEIWANCHENG", 0);
						OrderListBean orderListBean = new OrderListBean();
						orderListBean.setSn(orderSn);
						orderListBean.setStatus_str("待付款");
						intent.putExtra("BUNDLE_ORDER_LIST_BEAN", orderListBean);
						intent.putExtra("ZHIFU_CENTER", true);
						startActivity(intent);
						overridePendingTransition(R.anim.sli_lef_in, R.anim.sli_rig_out);
						// Finishing removes this screen, so going back from the details page does
						// not return here.
						finish();
					}

				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	private void doHandlerTask(int taskID) {
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	}

	@Override
	public void onBeforeTask(int taskID, int type, boolean isFlag) {

	}

	@Override
	public Object onTask(int taskID, int type, boolean isFlag, Object... parameters) throws Exception {
		String content = null;
		// The arguments and the user id are built on every call, but only task 621 sends a
		// request; any other id returns null.
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		String userCookieId = Utils.getUserId(mContext);
		if (621 == taskID) {
			// 获取微信订单
			httpArgs.put("orderSn", orderSn);
			httpArgs.put("userCookieId", userCookieId);
			httpArgs.put("type", "wxpay");
			// This uses the payment variant of the NetAide call with a full address, rather than a
			// relative API path as on the points screen.
			content = NetAide.getJsonByParaZhifu(httpArgs, "https://shop.example/pay/paySign.do");
		}
		return content;
	}

	@Override
	public void onTaskError(int taskID, int type, boolean isFlag, Exception exception) {
	}

	@Override
	public void onAfterTask(int taskID, int type, boolean isFlag, Object result) {

		// 微信订单返回
		if (621 == taskID) {
			System.out.println("content====" + result);
			JSONObject json;
			try {
				json = new JSONObject((String) result);
				boolean status = false;
				if (json != null) {
					int status_value = json.getInt("status");
					// A status other than 1 shows the network toast and leaves data null, so no
					// payment starts.
					if (1 == status_value) {
						status = true;
					} else {
						ToastUtil.showShortToast(this, "网络不给力");
					}

				}

				JSONObject data = null;
				if (status) {
					data = json.getJSONObject("data");
				}

				// Each signed field is copied by its lowercase reply key into the matching PayReq
				// field. A missing key throws JSONException, which is caught below with the
				// network toast, and then no request is sent.
				if (data != null) {
					PayReq req = new PayReq();
					req.appId = data.getString("appid");
					// The app id is also kept in a static field of MyApplication that outlives
					// this activity.
					MyApplication.appId = data.getString("appid");
					req.partnerId = data.getString("partnerid");
					req.prepayId = data.getString("prepayid");
					req.nonceStr = data.getString("noncestr");
					req.timeStamp = data.getString("timestamp");
					req.packageValue = data.getString("package");
					req.sign = data.getString("sign");

					System.out.println(req.appId + "==" + req.partnerId + "==" + req.prepayId + "==" + req.nonceStr
							+ "==" + req.timeStamp + "==" + req.packageValue + "==" + req.sign);
					req.extData = "app data"; // optional
					// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
					api = WXAPIFactory.createWXAPI(this, req.appId);
					Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
					api.registerApp(req.appId);
					// sendReq hands the request to the WeChat app; no payment result is handled in
					// this class.
					api.sendReq(req);
				}
			} catch (JSONException e) {
				// Replies that fail to parse end with the same toast as a failed status.
				e.printStackTrace();
				ToastUtil.showShortToast(this, "网络不给力");
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed here; other keys get the default handling. Back shows the leave
		// dialog instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			tanChuDialogFanhui();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
