/*
 * Shows one order's details from its order number and lets the user cancel it, pay it, confirm
 * receipt or open its delivery trace. Each numbered task is built as a request in onTask, its
 * reply is parsed into a field by onAfterTaskGetBean, and onAfterTaskAction reads that field to
 * update views or move to another screen. The tasks are 711 for order detail, 804 for the trace
 * list, 708 to cancel, 710 for pay info, 706 to pay with points and 709 to confirm receipt. Task
 * 711 starts from initDataBefore, and 804 starts only after a 711 result carries both a waybill
 * number and a shipping id. The static UiHandler lets other screens finish this one by posting
 * message 1.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.OrderDetailAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.dialog.FunctionDialog;
import com.ralverio.cn.svse.tongfang.dialog.HintDialog;
import com.ralverio.cn.svse.tongfang.entity.CancleOrderRoot;
import com.ralverio.cn.svse.tongfang.entity.ConfirmReceiptRoot;
import com.ralverio.cn.svse.tongfang.entity.LogisticsItemBean;
import com.ralverio.cn.svse.tongfang.entity.LogisticsRoot;
import com.ralverio.cn.svse.tongfang.entity.ODetailPayBean;
import com.ralverio.cn.svse.tongfang.entity.ODetailRoot;
import com.ralverio.cn.svse.tongfang.entity.PayMoneyBean;
import com.ralverio.cn.svse.tongfang.entity.PayPointRoot;
import com.ralverio.cn.svse.tongfang.entity.PayWayRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.pop.oDetailPayPopupWindow;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends CommonBaseActivity {

	@TAInjectView(id = R.id.ODetailRemarkText)
	public TextView ODetailRemarkText;
	@TAInjectView(id = R.id.RealityRay)
	public RelativeLayout RealityRay;
	@TAInjectView(id = R.id.deductionMoneyText)
	public TextView deductionMoneyText;
	@TAInjectView(id = R.id.dispatchingWayText)
	public TextView dispatchingWayText;
	@TAInjectView(id = R.id.goodsAttributeText)
	public TextView goodsAttributeText;
	@TAInjectView(id = R.id.goodsStatusText)
	public TextView goodsStatusText;
	@TAInjectView(id = R.id.logisticsLay)
	public LinearLayout logisticsLay;
	@TAInjectView(id = R.id.messageBoardLay)
	public LinearLayout messageBoardLay;
	@TAInjectView(id = R.id.oDConsigneePhoneText)
	public TextView oDConsigneePhoneText;
	@TAInjectView(id = R.id.oDateilConsigneeAdd)
	public TextView oDateilConsigneeAdd;
	@TAInjectView(id = R.id.oDetailBtnRay)
	public RelativeLayout oDetailBtnRay;
	@TAInjectView(id = R.id.oDetailCancelBtn)
	public Button oDetailCancelBtn;
	@TAInjectView(id = R.id.oDetailConfirmReceiptBtn)
	public Button oDetailConfirmReceiptBtn;
	@TAInjectView(id = R.id.oDetailFlowOfGoodsBtn)
	public Button oDetailFlowOfGoodsBtn;
	@TAInjectView(id = R.id.oDetailPayGoodsBtn)
	public Button oDetailPayGoodsBtn;
	@TAInjectView(id = R.id.oDetailPayWayText)
	public TextView oDetailPayWayText;
	@TAInjectView(id = R.id.oDetailRealityPriceText)
	public TextView oDetailRealityPriceText;
	@TAInjectView(id = R.id.oDetailSnText)
	public TextView oDetailSnText;
	@TAInjectView(id = R.id.oDetailTimeText)
	public TextView oDetailTimeText;
	@TAInjectView(id = R.id.oderDetailGoodsList)
	public ListView oderDetailGoodsList;
	@TAInjectView(id = R.id.orderAmountToText)
	public TextView orderAmountToText;
	@TAInjectView(id = R.id.orderDetailConsigneeText)
	public TextView orderDetailConsigneeText;
	@TAInjectView(id = R.id.orderDetailLogisticsRay)
	public RelativeLayout orderDetailLogisticsRay;
	@TAInjectView(id = R.id.orderDetailRay)
	public RelativeLayout orderDetailRay;
	@TAInjectView(id = R.id.orderLogisticsText)
	public TextView orderLogisticsText;
	@TAInjectView(id = R.id.orderLogisticsTimeText)
	public TextView orderLogisticsTimeText;
	@TAInjectView(id = R.id.orderSumText)
	public TextView orderSumText;
	@TAInjectView(id = R.id.receiptStatusText)
	public TextView receiptStatusText;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	/**
	 * Order status from the intent extras; initView maps it to button visibility and a status
	 * label.
	 */
	private int Status;
	/**
	 * Intent extra; a value of 1 opens the pay popup as soon as the order detail arrives.
	 */
	private int Type;
	private CancleOrderRoot cancleOrderRoot;
	private ConfirmReceiptRoot confirmReceiptRoot;
	private String orderSn;
	/**
	 * Created by the 711 branch when Type is 1, or by the 710 branch when there is no deduct
	 * money; the 706 success path dismisses it.
	 */
	private oDetailPayPopupWindow detailPayPopupWindow;
	private InputMethodManager inputMethodManager;
	private PayPointRoot payPointRoot;
	private PayWayRoot payWayRoot;
	private ProgressDialog progressDialog;
	private ODetailRoot oDetailRoot;
	private OrderDetailAdapter orderDetailAdapter;
	private LogisticsRoot logisticsRoot;
	/**
	 * Shared with other screens, which post message 1 to finish this activity; initDataAfter sets
	 * it to the same handler as ownUiHandler.
	 */
	public static Handler UiHandler;
	/**
	 * Kept so onDestroy can tell whether the static UiHandler still points at this instance's
	 * handler.
	 */
	private Handler ownUiHandler;
	private String waybillNum;//物流单号
	private String shippingId;//物流公司代号
	/**
	 * Kept so a new expired-order hint can close the previous one first, leaving at most one of
	 * these hints open.
	 */
	private HintDialog.Builder builder;
	
	/**
	 * Handed only to oDetailPayPopupWindow, so confirmPayBtn is a button in that popup; pressing
	 * it pays with points through task 706.
	 */
	View.OnClickListener OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.confirmPayBtn:
				progressDialog = ProgressDialog.show(
						OrderDetailActivity.this, "",
						"支付中...");
				doHandlerTask(706);
				break;
			default:
				break;
			}
		}

	};
	private String address;
	private String province;
	private String city;
	private String region;

	@Override
	public int setLayoutId() {
		return R.layout.activity_order_detail;
	}

	@Override
	public void initView() {
		titleName.setText("查看订单");
		// Reads Status, which initDataBefore fills from the intent; with no value Status stays 0
		// and the 待付款 layout shows. Statuses outside -2..4 leave every view as the layout defines
		// it. The button bar visibility set here is replaced after task 711, which shows or hides
		// it by isCancle().
		if (Status == -2 || Status == -1) {
			oDetailBtnRay.setVisibility(View.GONE);
			if (Status == -2) {
				goodsStatusText.setText("已关闭");
			} else if (Status == -1) {
				goodsStatusText.setText("已取消");
			}
		} else {
			if (Status == 0) {
				oDetailCancelBtn.setVisibility(View.VISIBLE);
				oDetailPayGoodsBtn.setVisibility(View.VISIBLE);
				oDetailConfirmReceiptBtn.setVisibility(View.GONE);
				oDetailFlowOfGoodsBtn.setVisibility(View.GONE);
				goodsStatusText.setText("待付款");

			} else if (Status == 1) {
				oDetailCancelBtn.setVisibility(View.VISIBLE);
				goodsStatusText.setText("已付款");

			} else if (Status == 2 || Status == 3) {
				oDetailConfirmReceiptBtn.setVisibility(View.VISIBLE);
				oDetailFlowOfGoodsBtn.setVisibility(View.VISIBLE);
				oDetailCancelBtn.setVisibility(View.GONE);
				oDetailPayGoodsBtn.setVisibility(View.GONE);
				if (Status == 2) {
					goodsStatusText.setText("已发货");
				}else if(Status == 3){
					goodsStatusText.setText("已收货");
				}

				logisticsLay.setVisibility(View.VISIBLE);

			} else if (Status == 4) {
				oDetailBtnRay.setVisibility(View.GONE);
				goodsStatusText.setText("已完成");
				logisticsLay.setVisibility(View.VISIBLE);
			} 
		}
		
		
	}

	/**
	 * Expects the intent to carry extras with orderSn, Type and Status; getExtras returns null
	 * when there are none, and the next lines would then throw.
	 */
	@Override
	public void initDataBefore() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		Bundle b = getIntent().getExtras();
		orderSn = b.getString("orderSn");
		Type = b.getInt("Type");
		Status = b.getInt("Status");
		doHandlerTask(711);
	}

	@Override
	public void initDataAfter() {
		// The adapter is only set after task 711, so this call returns early unless that task has
		// already set it.
		setListViewHeight(oderDetailGoodsList);
		// Writes the static field and the instance field together so onDestroy can later compare
		// them.
		UiHandler = ownUiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					finish();
					break;
				}
			}
		};
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		// 商品跳转详情页
		oderDetailGoodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row views carry their data in tags set by OrderDetailAdapter. Each tag must
				// be a number string, because Integer.parseInt throws on anything else. Only a
				// type tag of 1 opens goods details, with JoinType 3; other rows do nothing.
				switch (Integer.parseInt(view.findViewById(R.id.orderPriceText)
						.getTag().toString())) {
				case 1:
					int GoodsID = Integer.parseInt(view
							.findViewById(R.id.orderGoodsImg).getTag()
							.toString());
					int GoodsTagID = Integer.parseInt(view
							.findViewById(R.id.orderGoodsName).getTag()
							.toString());
					Intent intent = new Intent(OrderDetailActivity.this,
							GoodsDetailsActivity.class);
					intent.putExtra("JoinType", 3);
					intent.putExtra("GoodsID", GoodsID);
					intent.putExtra("GoodsTagID", GoodsTagID);
					startActivity(intent);
					break;
				}

			}
		});
		oDetailCancelBtn.setOnClickListener(this);
		oDetailPayGoodsBtn.setOnClickListener(this);
		oDetailConfirmReceiptBtn.setOnClickListener(this);
		oDetailFlowOfGoodsBtn.setOnClickListener(this);
		orderDetailLogisticsRay.setOnClickListener(this);

	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	/**
	 * Builds the request for the given task id and returns the raw reply text. Every request sends
	 * the stored user_id preference as userCookieId. Any id not listed returns null.
	 */
	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... param) throws Exception {

		String result = null;
		NetAide.HttpArgs ha = new NetAide.HttpArgs();
		if (711 == taskId) {
			ha.put("orderSn", orderSn);
			ha.put("userCookieId", PreferencesUtils.getString(this,
					"user_id"));
			result = NetAide.postJSONByPara(ha, "getOrderDetailInfo");
		}
		if (804 == taskId) {
			ha.put("userCookieId", PreferencesUtils.getString(this,
					"user_id"));
			ha.put("waybillNum", waybillNum);
			// Uses the fields set by task 711, so 804 is only meaningful after that task has
			// finished.
			ha.put("shipCompanyCode", shippingId);
			result = NetAide.postJSONByPara(ha, "getOrderTraceList");
		}
		if (708 == taskId) {
			ha.put("orderSn", orderSn);
			ha.put("reason", "用户取消");
			ha.put("userCookieId", PreferencesUtils.getString(this,
					"user_id"));
			result = NetAide.postJSONByPara(ha, "cancleOrder");
		}
		// 抵扣积分付款
		if (706 == taskId) {
			ha.put("orderSn", orderSn);
			ha.put("userCookieId", PreferencesUtils.getString(this,
					"user_id"));
			result = NetAide.postJSONByPara(ha, "payByPoint");
		}

		/*
		 * 获取订单支付方式
		 */
		if (710 == taskId) {
			ha.put("orderSn", orderSn);
			ha.put("userCookieId", PreferencesUtils.getString(this,
					"user_id"));
			result = NetAide.postJSONByPara(ha, "getpayInfo");
		}
		// 确认收货
		if (709 == taskId) {
			ha.put("userCookieId", PreferencesUtils.getString(this,
					"user_id"));
			ha.put("orderSn", orderSn);
			result = NetAide.postJSONByPara(ha, "confirmReceipt");
		}
		return result;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception e) {
		// Closes whichever progress dialog a failed task left open; the check skips it when none
		// is showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*
		 * 取消订单
		 */
		case R.id.oDetailCancelBtn:
			// Task 708 starts only when the user confirms the dialog; the negative button just
			// closes it.
			FunctionDialog.Builder builder = new FunctionDialog.Builder(
					OrderDetailActivity.this);
			builder.setTitle("取消订单");
			builder.setMessage("取消订单后无法恢复，确定取消此订单？");
			builder.setPositiveButton(R.id.positiveBtn,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int arg1) {
							dialog.dismiss();
							doHandlerTask(708);
							progressDialog = ProgressDialog.show(
									OrderDetailActivity.this, "",
									"取消中...");
						}
					});
			builder.setNegativeButton(R.id.negativeBtn,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;

		/*
		 * 支付订单
		 */
		case R.id.oDetailPayGoodsBtn:
			// Shows progress while task 710 fetches pay info. The 710 parse step closes it.
			progressDialog = ProgressDialog.show(
					OrderDetailActivity.this, "", "支付中...");
			doHandlerTask(710);
			break;
			
		/*
		 * 确认收货
		 */
		case R.id.oDetailConfirmReceiptBtn:
			FunctionDialog.Builder builder1 = new FunctionDialog.Builder(OrderDetailActivity.this);
			builder1.setTitle("确认收货");
			builder1.setMessage("确认收货表示您已经收到货，确定收货？");
			builder1.setPositiveButton(R.id.positiveBtn,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int arg1) {
							dialog.dismiss();
							doHandlerTask(709);
							progressDialog = ProgressDialog.show(
									OrderDetailActivity.this, "",
									"确认收货中...");
						}
					});
			builder1.setNegativeButton(R.id.negativeBtn,
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder1.create().show();
			break;
			
		/*
		 * 跳转物流信息
		 */
		case R.id.oDetailFlowOfGoodsBtn:
			// Reads oDetailRoot, so it depends on task 711 having finished; before that
			// oDetailRoot is null.
			Intent intent1 = new Intent(OrderDetailActivity.this,ShowLogisticsActivity.class);
			intent1.putExtra("waybillNum", oDetailRoot.getData()
					.getOrder().getWaybill_num());
			intent1.putExtra("shipCompanyCode", oDetailRoot.getData()
					.getOrder().getShipping_id());
			intent1.putExtra("orderSn", orderSn);
			intent1.putExtra("createTime", oDetailRoot.getData().getOrder().getCreate_time());
			startActivity(intent1);
			break;
			
		/*
		 * 物流跳转
		 */
		case R.id.orderDetailLogisticsRay:
			// Opens the trace screen only when the waybill number is not null, not empty and not
			// the literal text "null"; otherwise it shows a toast. The flow button above makes no
			// such check.
			if (oDetailRoot.getData().getOrder().getWaybill_num() != null
					&& !oDetailRoot.getData().getOrder().getWaybill_num()
							.equals("")&&!oDetailRoot.getData().getOrder().getWaybill_num()
							.equals("null")) {
				Intent intent2 = new Intent(OrderDetailActivity.this,
						ShowLogisticsActivity.class);
				intent2.putExtra("waybillNum", oDetailRoot.getData()
						.getOrder().getWaybill_num());
				intent2.putExtra("shipCompanyCode", oDetailRoot.getData()
						.getOrder().getShipping_id());
				intent2.putExtra("orderSn", orderSn);
				intent2.putExtra("createTime", oDetailRoot.getData().getOrder().getCreate_time());
				startActivity(intent2);
			} else {
				ToastUtil.showShortToast(OrderDetailActivity.this,"暂无物流");
			}
			break;
		/*
		 * 返回
		 */
		case R.id.titleReturnImgBtn:
			finish();

			break;
		default:
			break;
		}

	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String backStr, int taskId) {
		// 订单详情数据解析
		if (711 == taskId) {
			// Each branch keeps its parsed bean in a field, because onAfterTaskAction reads it
			// from there rather than from the return value.
			oDetailRoot = JsonUtils.getJsonBean(OrderDetailActivity.this,
					backStr, ODetailRoot.class);
			return oDetailRoot;
		}
		// 订单物流
		if (804 == taskId) {
			logisticsRoot = JsonUtils.getJsonBean(OrderDetailActivity.this,
					backStr, LogisticsRoot.class);
			return logisticsRoot;
		}
		// 取消订单解析
		if (708 == taskId) {
			cancleOrderRoot = JsonUtils.getJsonBean(OrderDetailActivity.this,
					backStr, CancleOrderRoot.class);
			// A status of 0 means the cancel failed; the dialog is closed here and the server's
			// code text is shown as a toast.
			if (cancleOrderRoot.getStatus() == 0) {

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtil.showShortToast(OrderDetailActivity.this,
						cancleOrderRoot.getCode());
			}
			return cancleOrderRoot;
		}
		// 积分抵扣支付订单解析
		if (706 == taskId) {
			payPointRoot = (PayPointRoot) JsonUtils.getJsonBean(OrderDetailActivity.this,
					backStr, PayPointRoot.class);
			return payPointRoot;
		}
		// 获取支付方式
		if (710 == taskId) {
			payWayRoot = JsonUtils.getJsonBean(OrderDetailActivity.this,
					backStr, PayWayRoot.class);
			// Closed for every reply: one that is not status 1 never reaches onAfterTaskAction.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			return payWayRoot;
		}
		// 确认收货
		if (709 == taskId) {
			confirmReceiptRoot = JsonUtils.getJsonBean(
					OrderDetailActivity.this, backStr, ConfirmReceiptRoot.class);
			return confirmReceiptRoot;
		}
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (711 == taskId) {
			// Replaces the button-bar visibility that initView chose from Status; from here on the
			// server's isCancle flag decides it.
			if (oDetailRoot.getData().getOrder().isCancle()) {
				oDetailBtnRay.setVisibility(View.VISIBLE);
			} else {
				oDetailBtnRay.setVisibility(View.GONE);
			}
			// 为1则弹出支付框
			if (Type == 1) {
				ODetailPayBean detailPayBean = new ODetailPayBean();
				detailPayBean.setOrdersn(orderSn);
				detailPayBean.setNeedPayMoney(oDetailRoot.getData()
						.getOrder().getNeed_pay_money());
				inputMethodManager.hideSoftInputFromWindow(orderDetailRay
						.getWindowToken(), 0);
				detailPayPopupWindow = new oDetailPayPopupWindow(this, OnClick,detailPayBean, 
						Integer.parseInt(oDetailRoot.getData().getOrder().getPoint_use_type()), Type,
						oDetailRoot.getData().getServerTime(),oDetailRoot.getData()
						.getOrder().getPay_end_time());
				detailPayPopupWindow.showAtLocation(orderDetailRay,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

			// 物流
			waybillNum = oDetailRoot.getData().getOrder().getWaybill_num();// 获取物流单号
			shippingId = oDetailRoot.getData().getOrder().getShipping_id();// 获取物流公司代号
			// Only null is checked here, so an empty or "null" waybill text still starts task 804.
			if (waybillNum != null && shippingId != null) {
				doHandlerTask(804);

			} else {
				orderLogisticsText.setText("暂无物流信息");
				// With no trace, the time line shows the current device time in DateFormat.date's
				// format.
				orderLogisticsTimeText.setText(DateFormat.date(System
						.currentTimeMillis() + ""));
			}

			// 收货人信息
			orderDetailConsigneeText.setText(oDetailRoot.getData().getOrder()
					.getShip_name());// 收货人名字
			oDConsigneePhoneText.setText(oDetailRoot.getData().getOrder()
					.getShip_mobile());// 收货人电话

			// ship_addr is either a JSON string with address, province, city and region keys, or
			// plain text shown as is. A JSON value that is not an object passes isJSONValid but
			// makes new JSONObject throw. The four fields are cleared first, so a missing key
			// leaves its field null rather than the value from an earlier 711 result.
			String Address = oDetailRoot.getData().getOrder().getShip_addr();
			if(isJSONValid(Address)){
				address = province = city = region = null;
				try {
					JSONObject json = new JSONObject(Address);
					address = json.getString("address");
					province = json.getString("province");
					city = json.getString("city");
					region = json.getString("region");
				} catch (JSONException e) {
				
					e.printStackTrace();
				}
				// All three region parts must be non-empty and not the text "null" to be put in
				// front of address. For example, province A, city B, region C and address D show
				// as ABCD; if any part is missing, only D shows.
				if(!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(region)
						&& !"null".equals(province) && !"null".equals(city) && !"null".equals(region)){
					oDateilConsigneeAdd.setText(province + city + region +address);// 收货人地址	
				}else{
					oDateilConsigneeAdd.setText(address);// 收货人地址
				}
			}else{
				oDateilConsigneeAdd.setText(Address);// 收货人地址
			}

			// 订单留言
			if (oDetailRoot.getData().getOrder().getRemark() != null) {
				ODetailRemarkText.setText(oDetailRoot.getData().getOrder()
						.getRemark());// 订单备注
			} else {
				messageBoardLay.setVisibility(View.GONE);
			}

			goodsAttributeText.setText(oDetailRoot.getData().getOrder().getPayment_name());
			orderDetailAdapter = new OrderDetailAdapter(
					OrderDetailActivity.this, oDetailRoot.getData()
							.getItemList());
			oderDetailGoodsList.setAdapter(orderDetailAdapter);// 商品列表展示
			orderSumText.setText("¥"+ CurrencyUtil.formatDouble(oDetailRoot.getData().getOrder()
									.getGoods_amount()));// 商品总计
			orderAmountToText.setText("¥"+ CurrencyUtil.formatDouble(oDetailRoot.getData().getOrder()
									.getOrder_amount()));// 订单金额
			
			// With a shipping type, a non-zero shipping amount shows only the amount. A zero
			// amount shows the type name, two tabs and ¥0.00. With no shipping type, the
			// no-courier text shows.
			if (oDetailRoot.getData().getOrder().getShipping_type() != null) {
				if (oDetailRoot.getData().getOrder().getShipping_amount() != 0) {
					dispatchingWayText.setText("¥"
							+ CurrencyUtil.formatDouble(oDetailRoot
									.getData().getOrder().getShipping_amount()));// 配送方式
				} else {
					dispatchingWayText.setText(oDetailRoot.getData().getOrder()
							.getShipping_type()
							+ "\t\t¥0.00");// 配送方式
				}
				
			} else {
				dispatchingWayText.setText("暂无快递");
			}
			
			deductionMoneyText.setText("-\t¥"
					+ CurrencyUtil.formatDouble(oDetailRoot.getData().getOrder()
							.getDeduct_point()));// 金额
			receiptStatusText.setText(oDetailRoot.getData().getReceipt().getTypeTitle());
			int orderStatus = oDetailRoot.getData().getOrder().getStatus();
			// A deduct_money of exactly 0 shows ¥0.00 and hides the payment name. Otherwise the
			// name shows only when the order status is above 0, and the price shows deduct_money.
			if (oDetailRoot.getData().getOrder().getDeduct_money() == 0) {
				oDetailRealityPriceText.setText("¥0.00");
				oDetailPayWayText.setVisibility(View.GONE);// 支付方式不显示
			} else {
				if (orderStatus > 0) {
					oDetailPayWayText.setVisibility(View.VISIBLE);
					oDetailPayWayText.setText(oDetailRoot.getData().getOrder()
							.getPayment_name());// 支付方式

				} else {
					oDetailPayWayText.setVisibility(View.GONE);// 不显示
				}
				oDetailRealityPriceText.setText("¥"
							+ CurrencyUtil.formatDouble(oDetailRoot.getData().getOrder().getDeduct_money()));
			}
			oDetailSnText.setText(orderSn);
			oDetailTimeText.setText(DateFormat.date(oDetailRoot.getData().getOrder().getCreate_time()+ ""));
			// Called again now that the adapter exists, so the list is sized to all its rows.
			setListViewHeight(oderDetailGoodsList);

		}
		if (804 == taskId) {
			// States 2 and 3 show the last entry of the trace list, so the list must hold at least
			// one entry for them. Any other state shows the no-trace text with the current time. A
			// state that is not a number text makes parseInt throw.
			if (Integer.parseInt(logisticsRoot.getData().getState()) == 2
					|| Integer.parseInt(logisticsRoot.getData().getState()) == 3) {
				LogisticsItemBean itemBean = logisticsRoot.getData()
						.getTracesList().get(
								logisticsRoot.getData().getTracesList().size() - 1);
				orderLogisticsText.setText(itemBean.getAcceptStation()); // 物流描述
				orderLogisticsTimeText.setText(itemBean.getAcceptTime()
						.toString());
			} else {
				orderLogisticsText.setText("暂无物流信息");
				orderLogisticsTimeText.setText(DateFormat.date(System
						.currentTimeMillis() + ""));
			}
		}
		// 取消订单界面处理
		if (708 == taskId) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// On success it tells OrderActivity through its static handler and closes this screen;
			// any other status only shows a toast.
			if (cancleOrderRoot.getStatus() == 1) {
				Message msg = new Message();
				msg.what = 1;
				OrderActivity.UiHandler.sendMessage(msg);
				finish();
			} else {
				Utils.showToast(OrderDetailActivity.this, "取消失败");
			}

		}
		// 积分抵扣支付订单界面处理
		if (706 == taskId) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Success dismisses the popup, which exists because task 706 is started only from the
			// popup's pay button. It then opens the success screen with the order number and
			// closes this one.
			if (payPointRoot.getStatus() == 1) {

				detailPayPopupWindow.dismiss();

				Intent intent1 = new Intent(OrderDetailActivity.this,
						PaySuccessActivity.class);
				intent1.putExtra("orderSn", orderSn);
				startActivity(intent1);

				finish();

			} else {
				Utils.showToast(OrderDetailActivity.this, "支付失败");
			}

		}
		// 获取订单支付方式数据处理
		if (710 == taskId) {
			if (payWayRoot.getStatus() == 1) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}	
				// Both times come from the same reply, so the device clock plays no part. For
				// example, pay_end_time 1000 and server_time 940 leave 60, and payment goes ahead.
				// A result of 0 or less counts as expired.
				long selling = payWayRoot.getData().getPay_end_time() - payWayRoot.getData().getServer_time();//剩余时间
				if (selling > 0) {
					// 如果有抵扣金额则跳转调用
					if (payWayRoot.getData().getDeduct_money() > 0) {
						Intent intent2 = new Intent(OrderDetailActivity.this, orderPayActivity.class);
						Bundle bundle = new Bundle();
						PayMoneyBean payMoneyBean = new PayMoneyBean();
						payMoneyBean.setOrderSN(orderSn);
						// Adding "" turns each value into text before it is parsed back as a
						// double, so any numeric type returned by the getter is accepted.
						payMoneyBean.setDeductionPrice(Double
								.parseDouble(payWayRoot.getData()
										.getDeduct_point() + ""));
						payMoneyBean.setTotalPrice(Double.parseDouble(payWayRoot.getData()
								.getNeed_pay_money()+""));
						payMoneyBean.setServerTime(payWayRoot.getData().getServer_time());
						payMoneyBean.setPayEndTime(payWayRoot.getData().getPay_end_time());
						bundle.putSerializable("payMoney", payMoneyBean);
						intent2.putExtra("parameter", bundle);
						startActivity(intent2);
						finish();
					
					}else{
						ODetailPayBean detailPayBean = new ODetailPayBean();
						detailPayBean.setOrdersn(orderSn);
						detailPayBean.setNeedPayMoney(payWayRoot.getData().getNeed_pay_money());
						inputMethodManager.hideSoftInputFromWindow(orderDetailRay.getWindowToken(), 0);
						// The amount and times come from the 710 reply, but the point-use type
						// still comes from the 711 result. That requires oDetailRoot to be loaded.
						detailPayPopupWindow = new oDetailPayPopupWindow(this,OnClick, detailPayBean,
								Integer.parseInt(oDetailRoot.getData().getOrder().getPoint_use_type()),
								Type,payWayRoot.getData().getServer_time(),payWayRoot.getData().getPay_end_time());
						// 显示窗口
						detailPayPopupWindow.showAtLocation(orderDetailRay,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}

				} else {
					// Closes any earlier expired hint before building a new one. The close button
					// tells OrderActivity through message 1 and finishes this screen.
					if (builder != null) {
						builder.closeDialog();
					}
					builder = new HintDialog.Builder(OrderDetailActivity.this);
					builder.setMessage("亲，当前订单已失效");
					builder.setPositiveButton(R.id.hintCloseImgBtn,new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {	
							Message msg = new Message();
							msg.what = 1;
							OrderActivity.UiHandler.sendMessage(msg);
							dialog.dismiss();
							finish();
						}
					});
					builder.create().show();
				}

			} else {
				// A 710 reply whose status is not 1 gets the same expired-order hint as a reply
				// whose time has run out.
				if (builder != null) {
					builder.closeDialog();
				}
				builder = new HintDialog.Builder(OrderDetailActivity.this);
				builder.setMessage("亲，当前订单已失效");
				builder.setPositiveButton(R.id.hintCloseImgBtn,	
						new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {		
						
						Message msg = new Message();
						msg.what = 1;
						OrderActivity.UiHandler.sendMessage(msg);
						dialog.dismiss();
						finish();
					}
				});
				builder.create().show();
			}

		}
		// 订单确认收货
		if (709 == taskId) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The screen finishes first, and then OrderActivity is told; the message still goes
			// out because sendMessage only queues it.
			if (confirmReceiptRoot.getStatus() == 1) {
				finish();
				Message msg = new Message();
				msg.what = 1;
				OrderActivity.UiHandler.sendMessage(msg);
			} else {
				Utils.showToast(OrderDetailActivity.this, "确认收货失败");
			}

		}
	}
	// 判断字符串是否为合法JSON
	public boolean isJSONValid(String jsonInString ) {
	    // Jackson's parse exceptions extend IOException, so any text that fails to parse returns
	    // false. Any complete JSON value returns true, including a bare number or string.
	    try {
	       final ObjectMapper mapper = new ObjectMapper();
	       mapper.readTree(jsonInString);
	       return true;
	    } catch (IOException e) {
	       return false;
	    }
	}
	/*
	 * 设置listView Item的高
	 */
	public void setListViewHeight(ListView siteCommentListView) {
		// Needs an OrderDetailAdapter on the list; with no adapter it does nothing.
		OrderDetailAdapter listAdapter = (OrderDetailAdapter) siteCommentListView
				.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// 获取ListView的每一个Item
			View listItem = listAdapter.getView(i, null, siteCommentListView);

			// 测量Item的高度
			listItem.measure(0, 0);

			// 获取item的高度和
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = siteCommentListView.getLayoutParams();
		// For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. With
		// zero rows the height becomes the divider height negated.
		params.height = totalHeight
				+ (siteCommentListView.getDividerHeight() * (listAdapter
						.getCount() - 1));
		siteCommentListView.setLayoutParams(params);
	}

	@Override
	protected void onDestroy() {
		// Resets the static handler only if it still points at this instance's handler, so a newer
		// instance that has replaced it keeps its own. Clearing its queue drops any pending finish
		// message.
		if (ownUiHandler != null && UiHandler == ownUiHandler) {
			ownUiHandler.removeCallbacksAndMessages(null);
			UiHandler = new Handler();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the first back press and ignores repeats. It returns false for every key and
		// never calls super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

}
