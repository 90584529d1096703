/*
 * Shows an order's number, goods name and price taken from the launching Intent, and on a submit
 * tap builds an Alipay order string from the fields of a QianMingBean, runs PayTask.pay on a new
 * thread and posts the raw result to mHandler. A "9000" status then starts task 622, which sends
 * orderSn and the user id to payment/query/checkPayStatus. A reply with status 1 opens a
 * completion dialog that leads to OrderDetails or MyFragmentActivity. The back button and the back
 * key both ask for confirmation before returning to OrderDetails with the order marked 待付款.
 * orderSn, mContext and qianMingBean are set in onCreate and read by every later step.
 */
package com.ralverio.cn.svse.tongfang.zhifu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListBean;
import com.ralverio.cn.svse.tongfang.bean.xzwp.QianMingBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.frame.MyFragmentActivity;
import com.ralverio.cn.svse.tongfang.order.OrderDetails;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiFuBaoActivity extends Activity implements View.OnClickListener,AsyncTaskListener,ApiInfo{

	private TextView button_left;
	private TextView titletext;
	private TextView tv_danhao;
	private TextView tv_goodsname;
	private TextView tv_money;
	private TextView submitorder_commit;
	/**
	 * Holds this activity, and is used as the Context for both dialog builders and every Intent
	 * created here.
	 */
	private Context mContext; 
	private String submitorder_goods_name;
	private QianMingBean qianMingBean;
	private String total_price;
	private String goods_title;
	/**
	 * Shown in tv_danhao, sent as orderSn to checkPayStatus, and set as the sn of each
	 * OrderListBean passed to OrderDetails.
	 */
	private String orderSn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   setContentView(R.layout.activity_zhifubao_zhifu);
		   
		   mContext=this;

		   orderSn=this.getIntent().getStringExtra("orderSn");
		   
		   total_price=this.getIntent().getStringExtra("total_price");
		   
		   submitorder_goods_name = this.getIntent().getStringExtra("submitorder_goods_name"); 
		   
		   // pay() and getOrderInfo() read this bean's fields without a check, so the caller must
		   // supply it under this key.
		   qianMingBean = (QianMingBean) this.getIntent().getExtras().getSerializable("qianMingBean");
		   
		   initView();
		   
	}

	private void initView() {
		   //返回
  		button_left=(TextView) findViewById(R.id.button_left);
  		button_left.setVisibility(View.VISIBLE);
  		button_left.setOnClickListener(this);
  		  //标题
   		titletext=(TextView) findViewById(R.id.titletext);
   		titletext.setText("支付宝支付");
				
		tv_danhao = (TextView) findViewById(R.id.tv_danhao);
		tv_danhao.setText(orderSn);
		
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
		tv_goodsname.setText(submitorder_goods_name);
		
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText(total_price);
		
		submitorder_commit = (TextView) findViewById(R.id.submitorder_commit); 
		submitorder_commit.setOnClickListener(this);
		
	}
	
	/**
	 * The what-code set by the pay thread and matched in handleMessage.
	 */
	protected static final int SDK_PAY_FLAG = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				System.out.println("获得支付结果");
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// Only this branch asks the server to confirm; the 8000 and other branches
					// just show a Toast and never reach the success dialog.
					Toast.makeText(ZhiFuBaoActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					
					// 向服务端确认支付状态
					doHandlerTask(622);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ZhiFuBaoActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(ZhiFuBaoActivity.this, "支付失败", Toast.LENGTH_SHORT)
								.show();

					}
				}
				break;
			}

			default:
				break;
			}
		};
	};
	
	/**
	 * The sign from the bean is appended unchanged after the order string, so that string is built
	 * only from the bean's fields plus fixed constants.
	 */
	public void pay() {		
		String orderInfo = getOrderInfo();

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=" + qianMingBean.sign
				+ "&sign_type=RSA";
		System.out.println("payInfo==" + payInfo);
		// PayTask.pay does not return until the Alipay flow ends, so it runs off the main thread
		// and hands its result back through mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ZhiFuBaoActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				// The result string travels as msg.obj and is cast back to String in
				// handleMessage.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		// Each tap on submit starts a new thread and a new PayTask.
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getOrderInfo() {

		// 签约合作者身份ID
		String orderInfo = "partner=" + qianMingBean.partner;

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + qianMingBean.seller_id;

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + qianMingBean.out_trade_no;

		// 商品名称
		orderInfo += "&subject=" + qianMingBean.subject;

		// 商品详情
		orderInfo += "&body=" + qianMingBean.body;

		// 商品金额
		orderInfo += "&total_fee=" + qianMingBean.total_fee;

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + qianMingBean.notify_url;

		// 服务接口名称， 固定值
		orderInfo += "&service=" + "mobile.securitypay.pay";

		// 支付类型， 固定值
		orderInfo += "&payment_type=" + "1";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=" + "UTF-8";

		// For example, with partner P and seller_id S the string begins
		// "partner=P&seller_id=S&out_trade_no=" and ends "&_input_charset=UTF-8"; values are
		// joined as they are, with no URL encoding.
		return orderInfo;
	}

	@Override
	public void onClick(View v) {
		// Only the submit view and the back view are handled; other ids fall through with no
		// effect.
		switch (v.getId()){
		case R.id.submitorder_commit:
			this.pay();
			break;
		case R.id.button_left:
			tanChuDialogFanhui();
			break;
		}
	}
  
	/**
	 * Called from both button_left and the back key, so leaving always passes through this
	 * confirmation.
	 */
	private void tanChuDialogFanhui() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		AlertDialog ad = builder
				.setMessage("订单将在30分钟内自动关闭,确定要离开支付界面吗？")
				.setTitle("提示")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Opens OrderDetails with type flags 0, ZHIFU_CENTER true and a bean
						// holding only the sn and the status 待付款.
						Intent intent = new Intent(mContext, OrderDetails.class);
						intent.putExtra("BUNDLE_ORDER_TYPE", 0);
						intent.putExtra("BUNDLE_ORDER_TYPE_WEIWANCHENG", 0);
						OrderListBean orderListBean = new OrderListBean();
						orderListBean.setSn(orderSn);
						orderListBean.setStatus_str("待付款");
						intent.putExtra("BUNDLE_ORDER_LIST_BEAN", orderListBean);
						intent.putExtra("ZHIFU_CENTER", true);
						startActivity(intent);
						overridePendingTransition(R.anim.sli_lef_in, R.anim.sli_rig_out);
						// Finishing removes this payment screen from the back stack, so back from
						// OrderDetails does not return here.
						finish();
					}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
		ad.show();
	}
	
	

	
	/**
	 * 异步线程 调用
	 * @param taskID
	 */
	private void doHandlerTask(int taskID) {
		// A new TAsyncTask is made for each call; the task ID is what onTask and onAfterTask test
		// to pick their branch.
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	}
	
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		// Any task ID other than 622 makes no request and returns null.
		String result = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		if (622 == taskId) {
			httpArgs.put("orderSn", orderSn);
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			result = NetAide.getJsonByPara(httpArgs, "payment/query/checkPayStatus");
		}

		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {

		if (622 == taskId) {
			// The flag stays false on a JSONException, including a missing "status" key, and on
			// any status other than 1. A JSONException, as from the empty reply of a failed
			// request, shows 网络不给力.
			boolean flag = false;
			try {
				if (result != null) {
					JSONObject obj;
					obj = new JSONObject((String) result);
					int status = obj.getInt("status");
					if (1 == status) {//1,确认支付结果成功;
						flag = true;
					}
				}else {
					// A null reply gets the same Toast as a parse failure.
					ToastUtil.showShortToast(ZhiFuBaoActivity.this, "网络不给力");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showShortToast(ZhiFuBaoActivity.this, "网络不给力");
			}

			// When flag is false no dialog opens, and a status other than 1 shows no message at
			// all.
			if (flag) {
				//1,确认支付结果成功
				tanChuSuccessDialog();
			} 
		}
		
	}

	/**
	 * 订单支付成功 弹出框
	 */
	private void tanChuSuccessDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("订单支付完成")
				.setPositiveButton("查看订单",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// This path opens OrderDetails with BUNDLE_ORDER_TYPE 1 and the
								// status 已付款, where the back path uses 0 and 待付款.
								ZhiFuBaoActivity.this.finish();
								Intent intent = new Intent(mContext, OrderDetails.class);
								intent.putExtra("BUNDLE_ORDER_TYPE", 1);
								Bundle bundle = new Bundle();
								OrderListBean orderListBean = new OrderListBean();
								orderListBean.setSn(orderSn);
								orderListBean.setStatus_str("已付款");
								bundle.putSerializable("BUNDLE_ORDER_LIST_BEAN", orderListBean);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						})
				.setNegativeButton("继续购物",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ZhiFuBaoActivity.this.finish();
								Bundle bundle = new Bundle();
								// Passes an empty Bundle, so MyFragmentActivity starts with no
								// extras from this screen.
								Utils.startActivity(mContext, MyFragmentActivity.class, bundle);
							}
						});
		builder.create().show();

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity does not finish by default and the
		// confirmation dialog decides instead.
		if (keyCode == event.KEYCODE_BACK) {
			this.tanChuDialogFanhui();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
