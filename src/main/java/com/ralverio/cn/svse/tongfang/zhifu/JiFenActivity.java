/*
 * Pays an order with the user's points. On creation it starts task 629 to fetch the point balance,
 * reads the order number, the price in points and the goods name from the launching intent, and
 * fills the views. The submit button compares the fetched balance with the price and either warns
 * or asks the user to confirm; confirming starts task 628, which charges the order in points. Both
 * tasks run through TAsyncTask, which calls back onTask for the HTTP request and onAfterTask for
 * the JSON reply, and each callback tells the tasks apart by id. The back key and the top-left
 * button both open the same leave dialog, which returns to the order details page.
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

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.frame.MyFragmentActivity;
import com.ralverio.cn.svse.tongfang.order.OrderDetails;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分支付页面
 */
public class JiFenActivity extends Activity implements View.OnClickListener,
		AsyncTaskListener, ApiInfo {
	private TextView button_left;
	private TextView titletext;

	private TextView tv_danhao;
	private TextView tv_goodsname;
	private TextView tv_total_jifen;
	private TextView tv_xf_jifen;

	private String orderSn;//订单编号
	/**
	 * Read from the intent extra total_price with 0 as the default; it is both the amount shown
	 * and the amount compared against jifenTotal.
	 */
	private Double total_price;//消费积分
	/**
	 * Filled only by a 629 reply with status 1; until then it stays 0.
	 */
	private double jifenTotal;
	private String submitorder_goods_name;
	private Context mContext;

	private TextView submitorder_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏标题栏
		setContentView(R.layout.activity_jifen_zhifu);
		mContext = this;
		// The balance query needs only the user id, so it can start before initData has read the
		// intent.
		doHandlerTask(629);// 获取所有积分
		initData();
		initView();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		orderSn = getIntent().getStringExtra("orderSn");// 获取订单编号
		// This is read as a double extra, so a caller that stores the price under another type
		// gets the default 0.
		total_price = getIntent().getDoubleExtra("total_price", 0);
		submitorder_goods_name = getIntent().getStringExtra(
				"submitorder_goods_name");// 获取商品名称
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		button_left = (TextView) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);
		titletext = (TextView) findViewById(R.id.titletext);// 页面title
		titletext.setText("积分支付");

		tv_danhao = (TextView) findViewById(R.id.tv_danhao);// 订单编号
		tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);// 商品名称
		tv_total_jifen = (TextView) findViewById(R.id.tv_total_jifen);// 拥有总积分
		tv_xf_jifen = (TextView) findViewById(R.id.tv_xf_jifen);// 消费积分

		submitorder_commit = (TextView) findViewById(R.id.submitorder_commit);
		submitorder_commit.setOnClickListener(this);

		tv_danhao.setText(orderSn);
		// String concatenation prints the Double in Java's default form, e.g. 120.0 for a price of
		// 120.
		tv_xf_jifen.setText(total_price + "");
		tv_goodsname.setText(submitorder_goods_name);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left:
			tanChuDialogFanhui();
			break;
		case R.id.submitorder_commit:
			// Before the 629 reply lands, jifenTotal is 0, so any positive price opens the
			// insufficient dialog. For example, a balance of 80 against a price of 120 warns,
			// while a balance of 120 against 120 goes on to confirm, because equal values pass.
			if (jifenTotal < total_price) {// 积分不足
				tanChuOKDialog();
			} else {// 积分足够
				tanChuDialog();

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出对话框
	 */
	private void tanChuDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setMessage(
						"本次交易将扣除您账户里" + total_price + "个积分，确认提交吗？").setTitle(
						"提示")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Payment starts only after this confirmation; cancelling just closes the
						// dialog.
						submitData();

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

	/**
	 * 顶部回退按钮提示框
	 */
	private void tanChuDialogFanhui() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setMessage("订单将在30分钟内自动关闭，确定要离开支付界面吗？").setTitle("提示")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Leaving opens the order details page as an unpaid order: the bean
						// carries only the order number and the 待付款 status text, and ZHIFU_CENTER
						// is set to true.
						Intent intent = new Intent(mContext, OrderDetails.class);
						intent.putExtra("BUNDLE_ORDER_TYPE", 0);//待付款界面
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
	
	
	/**
	 * 弹出提示框，提示积分不足
	 */
	private void tanChuOKDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setMessage("您的账户积分不足，无法支付").setTitle("提示")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.create().show();
	}

	/**
	 * 提交数据
	 */
	private void submitData() {
		doHandlerTask(628);// 支付

	}

	/**
	 * Each call builds a new TAsyncTask for this listener and tags it with the id that onTask and
	 * onAfterTask switch on: 628 pays and 629 reads the balance.
	 */
	private void doHandlerTask(int taskID) {
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	}

	@Override
	public void onBeforeTask(int taskID, int type, boolean isFlag) {

	}

	@Override
	public Object onTask(int taskID, int type, boolean isFlag,
			Object... parameters) throws Exception {
		// Returns the raw reply string, or null for any id other than 628 and 629.
		String content = null;
		if (628 == taskID) {
			//积分支付
			NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			// The payment request sends only the order number and the user id, not the price.
			httpArgs.put("orderSn", orderSn);
			content = NetAide.getJsonByPara(httpArgs, "payment/tran/payByPoint");
		}
		if(629 == taskID){
			//获取总积分
			NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			content = NetAide.getJsonByPara(httpArgs, "member/query/point");
		}
		return content;
	}

	@Override
	public void onTaskError(int taskID, int type, boolean isFlag,
			Exception exception) {
	}

	@Override
	public void onAfterTask(int taskID, int type, boolean isFlag, Object result) {
		
		//支付结果返回
		if(628 == taskID){
			JSONObject json;
			boolean status = false;
			// Only a parsed status of 1 counts as paid. A null result shows a network toast, and a
			// parse error or any other status leaves the screen unchanged.
			try {
				if(result != null){
					json = new JSONObject((String)result);
					int ststus = json.getInt("status");
					if(1 == ststus){
						status = true;
					}
				}else{
					ToastUtil.showShortToast(this, "网络不给力");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(status){
				tanChuSuccessDialog();
			}
		}
		
		//获取可用总积分
		if(629 == taskID){
			JSONObject json = null;
			boolean status = false;
			try {
				if(result != null){
					json = new JSONObject((String)result);
					int ststus = json.getInt("status");
					if(1 == ststus){
						status = true;
					}
				}else{
					ToastUtil.showShortToast(this, "网络不给力");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// json is non-null here whenever status is true, because status is set only after a
			// successful parse.
			if(status){
				try {
					// The balance is read from the data field as a number; if that read throws,
					// the exception is caught and the stored balance keeps its previous value.
					jifenTotal = json.getDouble("data");
					tv_total_jifen.setText(StringUtils.numFormat(jifenTotal)+"分");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	
	
	/**
	 * 支付成功提示框
	 */
	private void tanChuSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(
				"订单支付完成").setPositiveButton("查看订单",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The activity finishes first, then opens the details page as a paid
						// order, with the bean passed inside a Bundle.
						finish();
						Intent intent = new Intent(mContext, OrderDetails.class);// 跳转订单详情页面
						intent.putExtra("BUNDLE_ORDER_TYPE", 1);// 已付款页面
						Bundle mBundle = new Bundle();
						OrderListBean orderListBean = new OrderListBean();
						orderListBean.setSn(orderSn);
						orderListBean.setStatus_str("已付款");
						mBundle.putSerializable("BUNDLE_ORDER_LIST_BEAN", orderListBean);
						intent.putExtras(mBundle);
						startActivity(intent);

					}

				});
		builder.setNegativeButton("继续购物", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
				Bundle bundle = new Bundle();
				// Continuing to shop goes to the main screen with an empty bundle.
				Utils.startActivity(mContext, MyFragmentActivity.class, bundle);// 跳转到主页面
				
			}

		});
		builder.create().show();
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
