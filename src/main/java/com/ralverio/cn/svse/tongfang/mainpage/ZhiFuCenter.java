/*
 * Loads an order's payment details, shows the amount due and a minute/second countdown to the
 * payment deadline, and sends the user to one of three payment screens. onCreate reads the
 * "ordersn" extra and starts task 632. onTask builds the request for each task id, and onAfterTask
 * parses the returned string once flag confirms a status of 1. The 632 result fills payInfoBean
 * and calls initData, which sets the icons and starts the Handler countdown. Tapping the alipay
 * row runs task 620 to fetch a signature before its screen opens, while the weixin and jifen rows
 * open their screens directly.
 */
package com.ralverio.cn.svse.tongfang.mainpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.xzwp.QianMingBean;
import com.ralverio.cn.svse.tongfang.bean.zhifu.PayInfoBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.frame.MyFragmentActivity;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.CustomDigitalClockNew;
import com.ralverio.cn.svse.tongfang.zhifu.JiFenActivity;
import com.ralverio.cn.svse.tongfang.zhifu.WeiXinActivity;
import com.ralverio.cn.svse.tongfang.zhifu.ZhiFuBaoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiFuCenter extends Activity implements View.OnClickListener,
		AsyncTaskListener, ApiInfo {
	// 下边所需要的是那个title
	private TextView button_left;
	private TextView titletext;
	private String orderSn;
	private TextView tv_money;
	private TextView tv_minute;
	private TextView tv_second;
	private PayInfoBean payInfoBean;
	private QianMingBean qianMingBean;
	/**
	 * Countdown state shared by initData, which seeds it from the server times, and the handler,
	 * which decrements it once per tick.
	 */
	private int second;
	private int minute;
	private ImageView iv_zhifubao;
	private ImageView iv_weixin;
	private ImageView iv_jifen;
	private CustomDigitalClockNew remainTime;
	private RelativeLayout ll_zhifubao;
	private RelativeLayout ll_weixin;
	private RelativeLayout ll_jifen;
	private double total_price;
	private int goods_tag;// 现在是那个商品的类型
	private String submitorder_goods_name;
	private Context mContext;
	/**
	 * Stays null until initData reads the "hD_BUY_JIFEN" intent extra, so clicks made before task
	 * 632 finishes treat the order as not points-only.
	 */
	private String hD_BUY_JIFEN;
	/**
	 * Countdown tick for message 1, posted again after 1000 ms while time remains. Example: minute
	 * 1, second 0 becomes second -1, then minute 0, second 59, another tick is queued, and the
	 * text reads 00 and 59.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				second = second - 1;
				// A negative minute is reset to 0:0 without queuing another tick or updating the
				// text.
				if (minute < 0) {
					if (minute == -1) {
						minute = 0;
						second = 0;
					}
				} else {
					if (second < 0) {
						minute = minute - 1;
						second = 59;
						Message m = handler.obtainMessage(1);
						handler.sendMessageDelayed(m, 1000);
					} else {
						// Reaching 0:0 queues no further tick, so the countdown stops here.
						if (minute == 0 && second == 0) {
							tv_minute.setText("0");
							tv_second.setText("0");
						} else {
							if (minute < 10) {
								tv_minute.setText("0" + minute);
							} else {
								tv_minute.setText("" + minute);
							}
							if (second < 10) {
								tv_second.setText("0" + second);
							} else {
								tv_second.setText("" + second);
							}
							Message m = handler.obtainMessage(1);
							handler.sendMessageDelayed(m, 1000);

						}
					}
					// Runs after every non-negative branch, so the final "0" text is overwritten
					// with "00" and a rollover shows the new minute with 59.
					if (minute < 10) {
						tv_minute.setText("0" + minute);
					} else {
						tv_minute.setText("" + minute);
					}
					if (second < 10) {
						tv_second.setText("0" + second);
					} else {
						tv_second.setText("" + second);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhifucenter);
		mContext = this;
		MyApplication.zhifucenter = true;
		initView();
		// orderSn must be set before task 632 starts, because onTask sends it as a request
		// parameter.
		orderSn = getIntent().getStringExtra("ordersn");

		doHandlerTask(632);
	}

	/**
	 * Needs payInfoBean to be filled first, so it is only called from the 632 branch of
	 * onAfterTask.
	 */
	private void initData() {
		total_price = payInfoBean.getNeed_pay_money();
		tv_money.setText(total_price + "元");
		submitorder_goods_name = payInfoBean.getGoods_title();
		goods_tag = payInfoBean.getGoods_tag();
		// Goods tag 83 and a present hD_BUY_JIFEN extra both show only the points icon in its
		// active image; the other two get the small image.
		if (goods_tag == 83) {// 精彩活动的支付
			System.out
					.println("精彩活动点击进入的支付222");
			iv_zhifubao.setImageResource(R.drawable.alipay02xiao);
			iv_weixin.setImageResource(R.drawable.weixin02xiao);
			iv_jifen.setImageResource(R.drawable.jifen);
		} else {
			iv_jifen.setImageResource(R.drawable.integral02xiao);
			iv_weixin.setImageResource(R.drawable.weixin);
			iv_zhifubao.setImageResource(R.drawable.zhifubao);

			hD_BUY_JIFEN = getIntent().getStringExtra("hD_BUY_JIFEN");
			if (hD_BUY_JIFEN != null) {// 只能用积分支付
				iv_zhifubao.setImageResource(R.drawable.alipay02xiao);
				iv_weixin.setImageResource(R.drawable.weixin02xiao);
				iv_jifen.setImageResource(R.drawable.jifen);
			} else {
				iv_jifen.setImageResource(R.drawable.integral02xiao);
				iv_weixin.setImageResource(R.drawable.weixin);
				iv_zhifubao.setImageResource(R.drawable.zhifubao);
			}
		}

		// Remaining payment time from the two server timestamps; anything below 1 counts as
		// expired and disables all three rows.
		double dis = payInfoBean.getPay_end_time()
				- payInfoBean.getServer_time();
		if (dis < 1) {
			tv_minute.setText("00");
			tv_second.setText("00");
			iv_zhifubao.setImageResource(R.drawable.alipay02xiao);
			iv_weixin.setImageResource(R.drawable.weixin02xiao);
			iv_jifen.setImageResource(R.drawable.integral02xiao);
			ll_zhifubao.setEnabled(false);
			ll_weixin.setEnabled(false);
			ll_jifen.setEnabled(false);
		} else {
			// One unit is taken off before splitting. Example: dis 125 becomes 124, giving minute
			// 2, second 4, shown as "02" and "04", with the first tick after 1000 ms.
			dis = dis - 1;
			minute = (int) (dis / 60);
			second = (int) (dis % 60);
			if (minute < 10) {
				tv_minute.setText("0" + minute);
			} else {
				tv_minute.setText("" + minute);
			}
			if (second < 10) {
				tv_second.setText("0" + second);
			} else {
				tv_second.setText("" + second);
			}
			Message m = handler.obtainMessage(1);
			handler.sendMessageDelayed(m, 1000);
		}
	}

	private void initView() {

		// title
		button_left = (TextView) findViewById(R.id.button_left);
		titletext = (TextView) findViewById(R.id.titletext);
		titletext.setText("支付中心");

		tv_money = (TextView) findViewById(R.id.tv_money);

		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);
		tv_minute = (TextView) findViewById(R.id.tv_minute);
		tv_second = (TextView) findViewById(R.id.tv_second);
		iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_jifen = (ImageView) findViewById(R.id.iv_jifen);
		ll_zhifubao = (RelativeLayout) findViewById(R.id.ll_zhifubao);
		ll_weixin = (RelativeLayout) findViewById(R.id.ll_weixin);
		ll_jifen = (RelativeLayout) findViewById(R.id.ll_jifen);

		ll_zhifubao.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_jifen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left: {
			finish();
			Intent intent = new Intent(mContext, MyFragmentActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.ll_zhifubao: {
			// For points-only orders the alipay row does nothing. Otherwise task 620 fetches the
			// signature, and the alipay screen is opened later in onAfterTask.
			if (hD_BUY_JIFEN != null || goods_tag == 83) {
				ll_zhifubao.setEnabled(false);
			} else {
				ll_zhifubao.setEnabled(true);
				doHandlerTask(620);
			}

			break;
		}
		case R.id.ll_weixin: {
			if (hD_BUY_JIFEN != null || goods_tag == 83) {
				ll_zhifubao.setEnabled(false);
			} else {
				ll_zhifubao.setEnabled(true);
				Intent intent = new Intent(mContext, WeiXinActivity.class);
				intent.putExtra("orderSn", orderSn);
				// Weixin receives total_price as a String.
				intent.putExtra("total_price", total_price + "");
				intent.putExtra("submitorder_goods_name",
						submitorder_goods_name);
				startActivity(intent);
			}

			break;
		}
		case R.id.ll_jifen: {
			if (hD_BUY_JIFEN != null || goods_tag == 83) {
				ll_zhifubao.setEnabled(true);
				Intent intent = new Intent(mContext, JiFenActivity.class);
				intent.putExtra("orderSn", orderSn);
				// Unlike the weixin and alipay screens, the points screen receives total_price as
				// a double extra, so it has to read it as a double.
				intent.putExtra("total_price", total_price);
				intent.putExtra("submitorder_goods_name",
						submitorder_goods_name);
				System.out.println("orderSn==" + orderSn);
				System.out.println("total_price==" + total_price);
				System.out.println("submitorder_goods_name=="
						+ submitorder_goods_name);
				startActivity(intent);
			} else {
				// For ordinary orders the points row is disabled on the first tap and opens
				// nothing.
				ll_jifen.setEnabled(false);
			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the title back button: this screen closes and MyFragmentActivity
		// opens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent intent = new Intent(mContext, MyFragmentActivity.class);
			startActivity(intent);
			return true;
		}
		// Only back is consumed; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Drops every queued countdown tick, so the handler stops writing to the views once the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 执行任务
	 * 
	 * @param taskID
	 */
	protected void doHandlerTask(int taskID) {
		// A new TAsyncTask is created for each request, with the task id telling onTask and
		// onAfterTask which request this is.
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		// Stays null for any task id other than 620 and 632.
		String json = null;
		NetAide.HttpArgs map = new NetAide.HttpArgs();
		String userCookieId = Utils.getUserId(mContext);
		if (620 == taskId) {// 得到的签名
			System.out
					.println("得到签名的结果");
			map.put("orderSn", orderSn);
			map.put("userCookieId", userCookieId);
			// Task 620 asks for an alipay signature at a full URL through getJsonByParaZhifu. Task
			// 632 uses getJsonByPara with a relative path.
			map.put("type", "alipay");
			json = NetAide.getJsonByParaZhifu(map,
					"https://www.shop.example/egeoPay/paySign.do");
			System.out.println("得到签名的结果"
					+ json);
		}
		if (632 == taskId) {
			map.put("orderSn", orderSn);
			map.put("userCookieId", userCookieId);
			json = NetAide.getJsonByPara(map, "order/query/payInfo");
		}
		return json;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {

		// Both branches run only when flag reports status 1, so a null result or a failed status
		// opens nothing and leaves the countdown unstarted.
		if (620 == taskId && flag(result)) {

			try {
				JSONObject jsonObject = new JSONObject((String) result);

				qianMingBean = new QianMingBean();
				// Every signature field is read with getString, so one missing key throws
				// JSONException, which is printed, and the alipay screen is not opened.
				JSONObject object = jsonObject.getJSONObject("data");

				qianMingBean.body = object.getString("body");
				qianMingBean.subject = object.getString("subject");
				qianMingBean.sign_type = object.getString("sign_type");
				qianMingBean.notify_url = object.getString("notify_url");
				qianMingBean.out_trade_no = object.getString("out_trade_no");
				qianMingBean.sign = object.getString("sign");
				qianMingBean._input_charset = object
						.getString("_input_charset");
				qianMingBean.total_fee = object.getString("total_fee");
				qianMingBean.service = object.getString("service");
				qianMingBean.partner = object.getString("partner");
				qianMingBean.seller_id = object.getString("seller_id");
				qianMingBean.payment_type = object.getString("payment_type");
				if (qianMingBean != null) {
					Intent intent = new Intent(mContext,
							ZhiFuBaoActivity.class);
					intent.putExtra("orderSn", orderSn);
					intent.putExtra("total_price", total_price + "");
					intent.putExtra("submitorder_goods_name",
							submitorder_goods_name);
					Bundle bundle = new Bundle();
					// The bean is passed as a Serializable extra, so the alipay screen gets the
					// full set of signature fields in one object.
					bundle.putSerializable("qianMingBean", qianMingBean);
					intent.putExtras(bundle);
					intent.putExtra("orderSn", orderSn);
					startActivity(intent);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (632 == taskId && flag(result)) {

			try {
				JSONObject jsonObject = new JSONObject((String) result);
				// If any field is missing, initData is skipped, leaving the amount and countdown
				// blank and goods_tag at 0.
				payInfoBean = new PayInfoBean();
				JSONObject object = jsonObject.getJSONObject("data");
				payInfoBean.setOrdersn(object.getString("ordersn"));
				payInfoBean.setGoods_title(object.getString("goods_title"));
				payInfoBean.setGoods_id(object.getInt("goods_id"));
				payInfoBean.setGoods_tag(object.getInt("goods_tag"));
				payInfoBean.setCreate_time(object.getLong("create_time"));
				payInfoBean.setPay_end_time(object.getLong("pay_end_time"));
				payInfoBean.setServer_time(object.getLong("server_time"));
				payInfoBean.setPay_by_point(object.getInt("pay_by_point"));
				payInfoBean.setNeed_pay_money(object
						.getDouble("need_pay_money"));
				initData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {

	}

	/**
	 * Returns true only when result is a non-null String whose JSON has an integer "status" equal
	 * to 1. A null result shows a short "网络不给力" toast. Unparsable JSON or a missing status is
	 * printed and gives false.
	 */
	private boolean flag(Object result) {
		boolean flag = false;
		try {
			if (result != null) {
				JSONObject jsonObject = new JSONObject((String) result);
				int status = jsonObject.getInt("status");
				if (1 == status) {
					flag = true;
				}
			} else {
				ToastUtil.showShortToast(this, "网络不给力");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
}
