/*
 * Shows the order confirmation screen for a set of cart items: the user picks delivery to a work
 * address or to their own address, sees the totals and the coin deduction, and submits the order,
 * which then leads into payment. initDataBefore must run first, because initView and the listeners
 * read the Type, cart list, CartGoodsConfirmRoot and product ids that it unpacks from the intent.
 * The confirm button starts TaskconfirmOrder. The create-order reply then chains either to the
 * pay-info request (Type 0) or to the points-by-tag request (Type 1). Each path ends in
 * orderPayActivity or in an OrderPayPopupWindow, whose pay button runs the coin-payment task. The
 * chosen address ids, receiveMode, totalPrice and the invoice keys in the "Receipt" preferences
 * are shared between the handlers, the listeners and the request builder.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.OrderConfirmAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.CartGoodsConfirmRoot;
import com.ralverio.cn.svse.tongfang.entity.CartShoppingBean;
import com.ralverio.cn.svse.tongfang.entity.ChannelPointRoot;
import com.ralverio.cn.svse.tongfang.entity.CreateOrderRoot;
import com.ralverio.cn.svse.tongfang.entity.DefaultDlyAddressBean;
import com.ralverio.cn.svse.tongfang.entity.PayMoneyBean;
import com.ralverio.cn.svse.tongfang.entity.PayPointRoot;
import com.ralverio.cn.svse.tongfang.entity.PayWayRoot;
import com.ralverio.cn.svse.tongfang.entity.ShoppingCarBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.pop.OrderPayPopupWindow;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.ClearEditText;
import com.ralverio.cn.svse.tongfang.view.WiperSwitch;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
@SuppressLint("HandlerLeak")
public class ConfirmOrderActivity extends CommonBaseActivity{

	/**
	 * Each annotated field is bound to the view with the given id; none of these view fields is
	 * assigned anywhere in this class, so they rely on that injection having run before initView.
	 */
	@TAInjectView(id=R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;//返回
	@TAInjectView(id=R.id.titleName)
	public TextView titleName;//标题
	@TAInjectView(id=R.id.DistributionModeText)
	public TextView DistributionModeText;//配送方式
	@TAInjectView(id=R.id.goodsReceiptModeText)
	public TextView goodsReceiptModeText;//收货方式
	@TAInjectView(id=R.id.orderConfirmConsigneeText)
	public TextView orderConfirmConsigneeText;//收货人
	@TAInjectView(id=R.id.orderConfirmConsigneePhone)
	public TextView orderConfirmConsigneePhone;//收货人电话
	@TAInjectView(id=R.id.orderConfirmAddressText)
	public TextView orderConfirmAddressText;//收货地址
	@TAInjectView(id=R.id.confirmOrderGoodsTypeText)
	public TextView confirmOrderGoodsTypeText;//发票方式
	@TAInjectView(id=R.id.consumerCouponText)
	public TextView consumerCouponText;//消费券
	@TAInjectView(id=R.id.availableIntegralText)
	public TextView availableIntegralText;//可用积分
	@TAInjectView(id=R.id.transportationExpensesText)
	public TextView transportationExpensesText;//运费
	@TAInjectView(id=R.id.orderConfirmGoodsPayCountText)
	public TextView orderConfirmGoodsPayCountText;//支付总金额
	@TAInjectView(id=R.id.orderConfirmGoodsNubText)
	public TextView orderConfirmGoodsNubText;//共x件商品
	/**
	 * Holds the exchange-rule text from the confirm data; it is hidden when Type is 1 and left
	 * visible otherwise.
	 */
	@TAInjectView(id=R.id.orderConfirmMenyHintText)
	public TextView orderConfirmMenyHintText;
	@TAInjectView(id=R.id.confirmBtn)
	public Button confirmBtn;//提交
	@TAInjectView(id=R.id.orderGoodsListview)
	public ListView orderGoodsListview;
	@TAInjectView(id=R.id.orderRemarksEd)
	public ClearEditText orderRemarksEd;
	/**
	 * Kept mutually exclusive with customAddressCheckBox by the two change listeners in
	 * setViewAction; its state decides which address id the submit button checks.
	 */
	@TAInjectView(id=R.id.defaultAddressCheckBox)
	public CheckBox defaultAddressCheckBox;//收货方式内仓
	@TAInjectView(id=R.id.customAddressCheckBox)
	public CheckBox customAddressCheckBox;//收货方式自定义
	@TAInjectView(id=R.id.integralCheckBox)
	public CheckBox integralCheckBox;//积分选择
	@TAInjectView(id=R.id.confirmCoinCheckBox)
	public CheckBox confirmCoinCheckBox;//消费券选择
	@TAInjectView(id=R.id.ticketWiperSwitch)
	public WiperSwitch ticketWiperSwitch;//发票开关
	@TAInjectView(id=R.id.workLay)
	public LinearLayout workLay;//工作地址布局框
	@TAInjectView(id=R.id.postageLay)
	public LinearLayout postageLay;//邮费筐布局框
	@TAInjectView(id=R.id.goodsReceiptModeRay)
	public RelativeLayout goodsReceiptModeRay;//收货方式
	@TAInjectView(id=R.id.confirmOrderGoodsTypeRay)
	public RelativeLayout confirmOrderGoodsTypeRay;//发票方式
	@TAInjectView(id=R.id.orderConfirmTicketRay)
	public RelativeLayout orderConfirmTicketRay;//发票
	@TAInjectView(id=R.id.orderConfirmIntegralRay)
	public RelativeLayout orderConfirmIntegralRay;//积分
	@TAInjectView(id=R.id.hintWayRay)
	public RelativeLayout hintWayRay;//配送方式
	@TAInjectView(id=R.id.addressChangeRay)
	public RelativeLayout addressChangeRay;//修改地址按钮
	@TAInjectView(id=R.id.confirmCoinHintText)
	public TextView confirmCoinHintText;//消费券的提示
	@TAInjectView(id=R.id.orderConfirmRay)
	public RelativeLayout orderConfirmRay;
	@TAInjectView(id=R.id.SelectReceiptLay)
	public LinearLayout SelectReceiptLay;//选择发票
	@TAInjectView(id=R.id.confirmNubText)
	public TextView confirmNubText;//确认订单显示商品共计多少件
	@TAInjectView(id=R.id.confirmTotalText)
	public TextView confirmTotalText;//支付合计
	@TAInjectView(id=R.id.noCoinHintRay)
	public RelativeLayout noCoinHintRay;//展示消费券的布局
	@TAInjectView(id=R.id.cOrderReceiptStatusName)
	public TextView cOrderReceiptStatusName;//发票类型
	@TAInjectView(id=R.id.modeImgLine)
	public ImageView modeImgLine;//水平线
	/**
	 * The empty list is replaced in initDataBefore by the cart list from the intent bundle before
	 * the adapter is built.
	 */
	private List<ShoppingCarBean> list = new ArrayList<ShoppingCarBean>();
	/**
	 * Filled from the coin-payment reply and read in onAfterTaskAction to decide between the
	 * success screen and a failure toast.
	 */
	private PayPointRoot payPointRoot;
	/**
	 * Filled from the points-by-tag reply; its cost is compared with the order's amount to pay.
	 */
	private ChannelPointRoot channelPointRoot;
	/**
	 * Confirm data passed in by the caller; almost every view text, price and id on this screen
	 * comes from it.
	 */
	private CartGoodsConfirmRoot cartGoodsConfirmRoot;
	private OrderConfirmAdapter orderConfirmAdapter;
	/**
	 * Static so the popup can be reached outside this instance; it is assigned each time the pay
	 * popup is shown and dismissed after a successful coin payment.
	 */
	public static OrderPayPopupWindow orderPayPopupWindow;//支付框
	/**
	 * Parsed from the createOrder reply; every later task reads the order number or the tag id
	 * from it, so it must be set before any of them runs.
	 */
	private CreateOrderRoot createOrderRoot;
	/**
	 * Comes from the intent bundle: 0 sends the created order to the pay-info request, 1 turns on
	 * the coin hint and the points-by-tag path.
	 */
	private int Type;
	private InputMethodManager inputMethodManager;
	/**
	 * Starts as the goods total without shipping; choosing the own address through the checkboxes
	 * adds the first delivery type's price. The invoice button compares this value with the coin
	 * cost.
	 */
	private double totalPrice;
	private PayWayRoot payWayRoot;
	private ProgressDialog progressDialog;
	private SharedPreferences s;
	/**
	 * Sent as receiveMode in the createOrder request; the checkbox listeners switch it.
	 */
	private int receiveMode;	//0:工作地址配送,1:自定义配送
	/**
	 * 0 means no work address is chosen, and submit is then refused while the work-address box is
	 * checked.
	 */
	private int workAddressId;
	/**
	 * 0 means no personal address is chosen, and submit is then refused while the work-address box
	 * is unchecked.
	 */
	private int addressTypeId=0;
	private String ProductIds;
	/**
	 * Shared scratch fields for splitting a JSON address; initView and the UiHandler cases 1 and 2
	 * all write them.
	 */
	private String address,province,city,region;//地址，省，市，区

	@Override 
	public int setLayoutId() {
		return R.layout.activity_confirm_order;
	}

	@Override
	public void initView() {
		// Reads the same "Receipt" preferences that initDataBefore has just reset, so the invoice
		// label starts at the no-invoice value.
		s =getSharedPreferences("Receipt", Activity.MODE_PRIVATE);
		titleName.setText("提交订单");
		// A Focus_dole value of 0 starts the screen in work-address mode; any other value starts
		// it in own-address mode with the work-address controls hidden.
		if(cartGoodsConfirmRoot.getData().getFocus_dole() == 0){
			//默认工作地址
			receiveMode = 0;
			goodsReceiptModeText.setText("收货方式");
			defaultAddressCheckBox.setChecked(true);			//默认选中工作地址
			customAddressCheckBox.setChecked(false);			//默认不选中自定义地址
			
			workAddressId = cartGoodsConfirmRoot.getData().getDefaultWorkAddress().getId();
			orderConfirmConsigneeText.setText(PreferencesUtils.getString(this, "Name")+"\t\t\t");
			orderConfirmConsigneePhone.setText(PreferencesUtils.getString(this, "userPhone"));
			orderConfirmAddressText.setText(cartGoodsConfirmRoot.getData().getDefaultWorkAddress().getName());
			// The first entry of the focus delivery type list supplies the mode name and the
			// postage; an empty list would throw here.
			DistributionModeText.setText(cartGoodsConfirmRoot.getData().getDlyFocusTypeList().get(0).getName());
			transportationExpensesText.setText("¥"+CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getDlyFocusTypeList().get(0).getPrice()));
			//上次选择的默认配送地址
			workAddressId = cartGoodsConfirmRoot.getData().getDefaultWorkAddress().getId();
			// Both ids are filled so that the createOrder request carries each of them; the
			// checkbox state decides which one the submit button validates.
			addressTypeId = cartGoodsConfirmRoot.getData().getDefaultDlyAddress().getAddr_id();
			
		}else{
			//默认自己的地址
			receiveMode = 1;
			goodsReceiptModeText.setText("收货信息");
			// In own-address mode the receive-mode row, the work-address layout, the separator and
			// the postage row are hidden, so the user cannot switch to a work address from the
			// screen.
			goodsReceiptModeRay.setVisibility(View.GONE);
			workLay.setVisibility(View.GONE);
			modeImgLine.setVisibility(View.GONE);						//水平线隐藏
			postageLay.setVisibility(View.GONE);
			
			DefaultDlyAddressBean defaultDlyAddress = cartGoodsConfirmRoot.getData().getDefaultDlyAddress();
			orderConfirmConsigneeText.setVisibility(View.VISIBLE);
			// A null name shows placeholder texts for the consignee and the address; the phone
			// view is left untouched.
			if(defaultDlyAddress.getName() == null){
				orderConfirmConsigneeText.setText("暂无收货人");
				orderConfirmAddressText.setText("暂无收货地址");
			}else{
			orderConfirmConsigneeText.setText(defaultDlyAddress.getName()+"\t\t\t");
			orderConfirmConsigneePhone.setText(defaultDlyAddress.getMobile());
			//判断如果是json串
			if(isJSONValid(defaultDlyAddress.getAddr_new())){
			JSONObject json;
			// Cleared first: if a key is missing, getString throws partway through, and the later
			// fields would keep an earlier parse's values because they are members, not locals.
			address = province = city = region = null;
			try {
				json = new JSONObject(defaultDlyAddress.getAddr_new());
				address = json.getString("address");
				province = json.getString("province");
				city = json.getString("city");
				region = json.getString("region");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// For example, {"province":"P","city":"C","region":"R","address":"A"} shows "PCRA". If
			// any of the three area parts is empty, null or the literal text "null", only "A" is
			// shown.
			if(TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(region) || "null".equals(province) || "null".equals(city) || "null".equals(region)){
				orderConfirmAddressText.setText(address);
			}else{
				orderConfirmAddressText.setText(province+city+region+address);
			}
			}else{
				orderConfirmAddressText.setText(defaultDlyAddress.getAddr_new());
			}
			}
			// In own-address mode no work address is used, so its id is sent as 0.
			workAddressId = 0;
			addressTypeId = cartGoodsConfirmRoot.getData().getDefaultDlyAddress().getAddr_id();
			DistributionModeText.setText("快递包邮");
		}
		// The invoice-type, invoice and points rows are always hidden here; the points and coin
		// boxes are kept checked by their listeners.
		confirmOrderGoodsTypeRay.setVisibility(View.GONE);
		orderConfirmTicketRay.setVisibility(View.GONE);
		orderConfirmIntegralRay.setVisibility(View.GONE);
		confirmCoinCheckBox.setChecked(true);
		//可用消费券加动态字段判断未使用时不显示布局
		if(Type == 1){
			//可用消费券可以使用时重写提示语
			if(Double.parseDouble(cartGoodsConfirmRoot.getData().getCost())>= cartGoodsConfirmRoot.getData().getTotalPrice()){
				// When the coin cost, parsed from a string, covers the goods total, the whole
				// total is deducted. For example, a cost of "50" against a total of 30 shows 30.00
				// coins deducting ¥30.00 and an amount to pay of ¥0.00.
				noCoinHintRay.setVisibility(View.VISIBLE);
				Double c = cartGoodsConfirmRoot.getData().getTotalPrice();
				confirmCoinHintText.setText("可用"+CurrencyUtil.formatDouble(c)+"关爱币抵扣¥"+CurrencyUtil.formatDouble(c));
				orderConfirmMenyHintText.setText(cartGoodsConfirmRoot.getData().getExchangeRegular());
				orderConfirmMenyHintText.setVisibility(View.GONE);
				orderConfirmGoodsPayCountText.setText("¥0.00");
			}else{
				//可用消费券不足以抵扣总价
				Double Cost = Double.parseDouble(cartGoodsConfirmRoot.getData().getCost());
				// When the cost is smaller, all of it is deducted. For example, a cost of "20"
				// against a total of 30 shows 20.00 coins and an amount to pay of ¥10.00.
				confirmCoinHintText.setText("可用"+CurrencyUtil.formatDouble(Cost)+"关爱币抵扣¥"+CurrencyUtil.formatDouble(Cost));
				noCoinHintRay.setVisibility(View.VISIBLE);
				orderConfirmMenyHintText.setText(cartGoodsConfirmRoot.getData().getExchangeRegular());
				orderConfirmMenyHintText.setVisibility(View.GONE);
				orderConfirmGoodsPayCountText.setText("¥"+CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getTotalPrice()-Double.parseDouble(cartGoodsConfirmRoot.getData().getCost())));
			}
		}else{
			//不可用时不显示
			noCoinHintRay.setVisibility(View.GONE);
			// When Type is not 1, the coin hint is hidden and the whole total is shown as a coin
			// amount next to the exchange rule.
			orderConfirmGoodsPayCountText.setText(CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getTotalPrice())+"关爱币");
			orderConfirmMenyHintText.setText(cartGoodsConfirmRoot.getData().getExchangeRegular());
		}
		confirmNubText.setText("共"+cartGoodsConfirmRoot.getData().getTotalNum()+"件产品");	//确认订单内边数量
		confirmTotalText.setText("¥"+CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getTotalPrice()));//设置默认合计金额
		orderConfirmGoodsNubText.setText("共"+cartGoodsConfirmRoot.getData().getTotalNum()+"件产品");
		// The base total never includes shipping at this point, even in own-address mode.
		totalPrice = cartGoodsConfirmRoot.getData().getTotalPrice();
		// The adapter is built on the list taken from the bundle; setListViewHeight in
		// initDataAfter then sizes the list to fit all of its rows.
		orderConfirmAdapter = new OrderConfirmAdapter(ConfirmOrderActivity.this, list);
		orderGoodsListview.setAdapter(orderConfirmAdapter);
		cOrderReceiptStatusName.setText(s.getString("ReceiptTypeName", "不开发票"));				//发票类型
	}

	/**
	 * Counts any text Jackson can parse as a tree, not only objects. A bare number parses here,
	 * but new JSONObject then throws, so the caller's catch leaves the address fields cleared.
	 */
	public boolean isJSONValid(String jsonInString ) {
		boolean jsonValid=false;
		try{
			ObjectMapper mapper = new ObjectMapper();
			// A new mapper is created on every call. Jackson's parse errors are subclasses of
			// IOException, so malformed text returns false.
			mapper.readTree(jsonInString);
			jsonValid=true;
		} catch(IOException e){
			return false;
		}
		return jsonValid;
	} 

	@Override
	public void initDataBefore() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		Intent intent = getIntent();
		// The "parameter" bundle must be present. A missing "Type" key reads as 0, which sends the
		// order down the pay-info path.
		Bundle bundle = intent.getBundleExtra("parameter");
		Type = bundle.getInt("Type");
		CartShoppingBean cartShoppingBean = (CartShoppingBean) bundle.getSerializable("orderList");
		list = cartShoppingBean.getCartList();
		cartGoodsConfirmRoot = (CartGoodsConfirmRoot)bundle.getSerializable("GoodsConfirmRoot");
		ProductIds = bundle.getString("ProductIds");			//购物车需要提交的ids
		//清除状态
		SharedPreferences sharedPreferences = getSharedPreferences("Receipt", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ReceiptTypeID", "0");			//发票类型ID(不开发票=0)
		editor.putString("ReceiptTypeName", "不开发票");		//发票类型名
		editor.putString("InvoiceTitleID", "0");			//发票抬头类型
		editor.putString("InvoiceTitleName", "个人");		//发票抬头
		editor.putString("IdentifyNumber", "");				//纳税人识别码(公司)
		// commit writes synchronously, so initView sees the reset values when it reads the label.
		editor.commit();
		// The handler is bound to the looper of the thread that runs initDataBefore. Each case
		// reads the chosen address back from PreferencesUtils keys rather than from the message.
		UiHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 1:			//选择工作地址
					// The stored id is parsed as an int, so a missing or non-numeric value throws
					// NumberFormatException here.
					workAddressId = Integer.parseInt(PreferencesUtils.getString(ConfirmOrderActivity.this, "UserWorkAddrID"));
					String mMyaddress = PreferencesUtils.getString(ConfirmOrderActivity.this, "WorkAddName");
					if(isJSONValid(mMyaddress)){
					//工作地址选择
					JSONObject json;
					address = province = city = region = null;
					try {
						json = new JSONObject(mMyaddress);
						address = json.getString("address");
						province = json.getString("province");
						city = json.getString("city");
						region = json.getString("region");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(region) || "null".equals(province) || "null".equals(city) || "null".equals(region)){
					orderConfirmAddressText.setText(address);
					}else{
						orderConfirmAddressText.setText(province+city+region+address);
					}
					}else{orderConfirmAddressText.setText(mMyaddress);
					}
					// Choosing a work address clears the personal address id; the consignee text
					// is left as it was.
					addressTypeId = 0;
					break;
				case 2:			//选择常用地址-自定义地址
					// Case 2 sets the personal address id, applies the same JSON-or-text address
					// display and the stored consignee and phone, then clears the work address id.
					addressTypeId = Integer.parseInt(PreferencesUtils.getString(ConfirmOrderActivity.this, "UserDlyAddrID"));
					String mMy2address = PreferencesUtils.getString(ConfirmOrderActivity.this, "DlyAddName");
					if(isJSONValid(mMy2address)){
					//常用地址选择
					JSONObject json;
					address = province = city = region = null;
					try {
						json = new JSONObject(mMy2address);
						address = json.getString("address");
						province = json.getString("province");
						city = json.getString("city");
						region = json.getString("region");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(region) || "null".equals(province) || "null".equals(city) || "null".equals(region)){
						orderConfirmAddressText.setText(address);
					}else{
						orderConfirmAddressText.setText(province+city+region+address);
					}
					}else{orderConfirmAddressText.setText(mMy2address);
					}
					orderConfirmConsigneeText.setText(PreferencesUtils.getString(ConfirmOrderActivity.this, "Consignee"));
					orderConfirmConsigneePhone.setText(PreferencesUtils.getString(ConfirmOrderActivity.this, "Dly_Phone"));
					workAddressId = 0;
					break;
				case 3:				//发票
					// Case 3 only refreshes the invoice label from the "Receipt" preferences.
					cOrderReceiptStatusName.setText(s.getString("ReceiptTypeName", "不开发票"));//发票类型
					break;
				}
			}
		};
	}
	
	/**
	 * The static field is written in initDataBefore and cleared in onDestroy; code outside this
	 * class can post messages 1 to 3 through it.
	 */
	public static Handler UiHandler;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped and the field is cleared because the anonymous handler
		// holds this activity; a static reference left in place would keep a destroyed screen
		// reachable.
		if(UiHandler != null){
			UiHandler.removeCallbacksAndMessages(null);
		}
		UiHandler = null;
	}

	@Override
	public void initDataAfter() {
		// Runs after the adapter is set in initView, so the measured height covers every cart row.
		setListViewHeight(orderGoodsListview);
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		// setChecked on the other box runs that box's listener first, and then this branch
		// continues. For example, unchecking this box sets the custom box, whose listener fills
		// the own-address texts; this else branch then overwrites them without a null check.
		// setChecked on a box that is already in that state fires no callback, which stops the two
		// listeners from looping.
		defaultAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					customAddressCheckBox.setChecked(false);
					orderConfirmConsigneeText.setText(PreferencesUtils.getString(ConfirmOrderActivity.this, "Name")+"\t\t\t"+PreferencesUtils.getString(ConfirmOrderActivity.this, "userPhone"));
					orderConfirmAddressText.setText(cartGoodsConfirmRoot.getData().getDefaultWorkAddress().getName());
					DistributionModeText.setText(cartGoodsConfirmRoot.getData().getDlyFocusTypeList().get(0).getName());
					// Work-address mode shows the focus delivery postage but leaves totalPrice at
					// the goods total, so that postage is not added to the total.
					transportationExpensesText.setText(CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getDlyFocusTypeList().get(0).getPrice())+"元");
					orderConfirmGoodsPayCountText.setText(CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getTotalPrice())+"元");
					totalPrice = cartGoodsConfirmRoot.getData().getTotalPrice();
					receiveMode = 0;
					workAddressId = cartGoodsConfirmRoot.getData().getDefaultWorkAddress().getId();
					confirmTotalText.setText("￥"+CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getTotalPrice()));
				}else{
					customAddressCheckBox.setChecked(true);
					DefaultDlyAddressBean defaultDlyAddress = cartGoodsConfirmRoot.getData().getDefaultDlyAddress();
					orderConfirmConsigneeText.setVisibility(View.VISIBLE);
					orderConfirmConsigneeText.setText(defaultDlyAddress.getName()+"\t\t\t"+defaultDlyAddress.getMobile());
					orderConfirmAddressText.setText(defaultDlyAddress.getProvince()+defaultDlyAddress.getCity()+defaultDlyAddress.getRegion()+defaultDlyAddress.getAddr());
					DistributionModeText.setText(cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getName());
					transportationExpensesText.setText(CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getPrice())+"元");
					// Own-address totals add the first delivery type's price; for example, goods
					// at 100 with a delivery price of 10 give a totalPrice of 110.
					orderConfirmGoodsPayCountText.setText(CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getPrice()+cartGoodsConfirmRoot.getData().getTotalPrice())+"元");
					totalPrice = cartGoodsConfirmRoot.getData().getTotalPrice()+cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getPrice();
					receiveMode = 1;
					addressTypeId = cartGoodsConfirmRoot.getData().getDefaultDlyAddress().getAddr_id();
					confirmTotalText.setText("￥"+CurrencyUtil.formatDouble(CurrencyUtil.add(cartGoodsConfirmRoot.getData().getTotalPrice(), cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getPrice()))+"元");
				}
			}
		});

		customAddressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unlike the initial own-address setup, this branch shows name and mobile in one
				// text view and builds the address from the separate province, city, region and
				// addr fields.
				if(isChecked){
					defaultAddressCheckBox.setChecked(false);
					DefaultDlyAddressBean defaultDlyAddress = cartGoodsConfirmRoot.getData().getDefaultDlyAddress();
					orderConfirmConsigneeText.setVisibility(View.VISIBLE);
					if(defaultDlyAddress.getName() == null || defaultDlyAddress.getMobile() == null){
						orderConfirmConsigneeText.setText("暂无收货人");
						orderConfirmAddressText.setText("暂无收货地址");
					}else{
					orderConfirmConsigneeText.setText(defaultDlyAddress.getName()+"\t\t\t"+defaultDlyAddress.getMobile());
					orderConfirmAddressText.setText(defaultDlyAddress.getProvince()+defaultDlyAddress.getCity()+defaultDlyAddress.getRegion()+defaultDlyAddress.getAddr());
					}
					DistributionModeText.setText(cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getName());
					transportationExpensesText.setText(cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getPrice()+".00元");
					orderConfirmGoodsPayCountText.setText(CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getPrice()+cartGoodsConfirmRoot.getData().getTotalPrice())+"元");
					totalPrice = cartGoodsConfirmRoot.getData().getTotalPrice()+cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getPrice();
					receiveMode = 1;
					addressTypeId = cartGoodsConfirmRoot.getData().getDefaultDlyAddress().getAddr_id();
					confirmTotalText.setText("￥"+CurrencyUtil.formatDouble(CurrencyUtil.add(cartGoodsConfirmRoot.getData().getTotalPrice(), cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getPrice())));
				}else{

					// Unchecking this box re-checks the work-address box; that box's checked
					// branch then runs the same work-address update once more.
					defaultAddressCheckBox.setChecked(true);
					orderConfirmConsigneeText.setText(PreferencesUtils.getString(ConfirmOrderActivity.this, "Name")+"\t\t\t"+PreferencesUtils.getString(ConfirmOrderActivity.this, "userPhone"));
					orderConfirmAddressText.setText(cartGoodsConfirmRoot.getData().getDefaultWorkAddress().getName());
					DistributionModeText.setText(cartGoodsConfirmRoot.getData().getDlyFocusTypeList().get(0).getName());
					transportationExpensesText.setText(CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getDlyFocusTypeList().get(0).getPrice())+"元");
					orderConfirmGoodsPayCountText.setText(CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getTotalPrice())+"元");
					totalPrice = cartGoodsConfirmRoot.getData().getTotalPrice();
					receiveMode = 0;
					workAddressId = cartGoodsConfirmRoot.getData().getDefaultWorkAddress().getId();
					confirmTotalText.setText("￥"+CurrencyUtil.formatDouble(cartGoodsConfirmRoot.getData().getTotalPrice()));
				}
			}
		});
		addressChangeRay.setOnClickListener(this);
		//保持选中状态，不允许取消
		integralCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				integralCheckBox.setChecked(true);
			}
		});
		//保持打开状态，不允许关闭
		ticketWiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				if(!checkState){ticketWiperSwitch.setChecked(true);}
			}
		});
		//保持选中状态，不允许取消
		confirmCoinCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				confirmCoinCheckBox.setChecked(true);
			}
		});
		confirmBtn.setOnClickListener(this);
		SelectReceiptLay.setOnClickListener(this);
	}

	/**
	 * These ids are passed to doHandlerTask and matched in onTask, onAfterTaskGetBean and
	 * onAfterTaskAction; each callback branches on them.
	 */
	private static final int TaskconfirmOrder = 705;//提交订单任务
	private static final int TasksubCoinPay = 706;//关爱币支付
	private static final int TasksubPay = 710;//支付任务
	private static final int TaskBCT = 803;//按商品标签获取积分

	/**
	 * There is nothing to prepare before a task; the submit button shows the dialog itself.
	 */
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	/**
	 * Builds form arguments for the given task id, posts them to the named endpoint and returns
	 * the raw reply text; an unknown id returns null. The three payment-side tasks read
	 * createOrderRoot, which is set only after the createOrder reply has been parsed.
	 */
	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... objArgs) throws Exception {
		String result = null;
		NetAide.HttpArgs args = new NetAide.HttpArgs();
		if(TaskconfirmOrder == taskId){
			args.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			args.put("receiveMode", receiveMode+"");
			args.put("workAddressId", workAddressId+"");
			args.put("addressTypeId", addressTypeId+"");
			// The shipping id always comes from the first entry of the normal delivery type list,
			// whatever the receive mode.
			args.put("shippingId", cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getId()+"");
			//如果有留言
			if(orderRemarksEd.getText().toString().length()>0){
				String Remark = orderRemarksEd.getText().toString();
				args.put("remark", Remark);
			}
			args.put("productIds", ProductIds);
			args.put("cartFlag", "1");
			args.put("companyId", MyApplication.getCompany());
			//发票状态
			SharedPreferences shared = ConfirmOrderActivity.this.getSharedPreferences("Receipt", Activity.MODE_PRIVATE);
			args.put("receipt_type", shared.getString("ReceiptTypeID", "0"));				//发票类型
			args.put("receipt_title_flag", shared.getString("InvoiceTitleID", "0"));				//发票抬头类型
			args.put("receipt_title", shared.getString("InvoiceTitleName", "个人"));				//发票抬头
			args.put("tax_no", shared.getString("IdentifyNumber", ""));				//纳税人识别号(公司)
			result = NetAide.postJSONByPara(args, "createOrder");
		}
		if(TasksubCoinPay == taskId){
			args.put("orderSn", createOrderRoot.getData().getOrdersn());
			args.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			result = NetAide.postJSONByPara(args, "payByPoint");
		}

		if(TasksubPay == taskId){
			//获取支付信息
			args.put("orderSn", createOrderRoot.getData().getOrdersn());
			args.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			result = NetAide.postJSONByPara(args, "getpayInfo");
		}
		//按商品标签获取积分
		if(TaskBCT == taskId){
			args.put("tagId", String.valueOf(createOrderRoot.getData().getGoods_tag()));
			args.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			result = NetAide.postJSONByPara(args, "getPointByTagId");
		}
		return result;
	}

	/**
	 * Any failed task closes the current loading dialog.
	 */
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
		//暂停加载框
		if(progressDialog.isShowing() && progressDialog != null) {progressDialog.dismiss();}
	}

	@Override
	public void onClick(View v) {
		// Submit validates the address id that matches the checkbox state. For example, with the
		// work-address box unchecked and an addr_id of 0, only the toast is shown and no request
		// is made.
		switch(v.getId()){
		case R.id.confirmBtn://提交
			if(defaultAddressCheckBox.isChecked()){//默认地址，所以判断工作地址
				if(workAddressId == 0){
					Utils.showToast(this, "请选择工作地址");
				}else{
					// The dialog is assigned before the task starts so that the task callbacks can
					// dismiss it.
					progressDialog = ProgressDialog.show(this, "", "提交中...");
					System.out.println("工作地址ID"+workAddressId);
					doHandlerTask(TaskconfirmOrder);
				}
			}else{
				if(addressTypeId == 0){
					Utils.showToast(this, "请选择个人地址");
				}else{
					System.out.println("个人地址ID"+addressTypeId);
					progressDialog = ProgressDialog.show(this, "", "提交中...");
					doHandlerTask(TaskconfirmOrder);
				}
			}
			break;
		case R.id.addressChangeRay:	//修改地址按钮
			// The address picker is opened with Type 2 for a personal address and Type 1 for a
			// work address. Screens without a default work address always open it with Type 2.
			if(cartGoodsConfirmRoot.getData().getFocus_dole() == 0){//0代表有默认工作地址
				if(customAddressCheckBox.isChecked()){
					Intent intent = new Intent(this,WorkAddActivity.class);
					intent.putExtra("Type", 2);//自定义
					startActivity(intent);
				}else{
					Intent intent = new Intent(this,WorkAddActivity.class);
					intent.putExtra("Type", 1);
					startActivity(intent);
				}
			}else{						//只有常用地址默认选中
				Intent intent = new Intent(this,WorkAddActivity.class);
				intent.putExtra("Type", 2);//自定义
				startActivity(intent);
			}
			break;
		case R.id.SelectReceiptLay:		//选择发票
			// An invoice is allowed only while totalPrice exceeds the coin cost. For example, with
			// a cost of "50", a total of 30 shows the toast, while a total of 80 opens
			// ReceiptActivity.
			if(totalPrice > Double.parseDouble(cartGoodsConfirmRoot.getData().getCost())){
				Utils.startActivity(this, ReceiptActivity.class);
			}else{
				Utils.showToast(this, "积分抵扣订单不支持开具发票");
			}
			break;
		case R.id.titleReturnImgBtn:
			finish();
			break;
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
		if(TaskconfirmOrder == taskId){
			createOrderRoot = JsonUtils.getJsonBean(this, result, CreateOrderRoot.class);
			// A createOrder status of 0 closes the dialog and leaves the screen; the bean is still
			// returned.
			if(createOrderRoot.getStatus() == 0){
				//暂停加载框
				if(progressDialog.isShowing() && progressDialog != null) {progressDialog.dismiss();}
				finish();
			}
			return createOrderRoot;
		}
		if(TasksubPay == taskId){
			payWayRoot = JsonUtils.getJsonBean(this, result, PayWayRoot.class);
			// Closed for every reply: a failed or refused one never reaches onAfterTaskAction.
			if(progressDialog.isShowing() && progressDialog != null) {progressDialog.dismiss();}
			return payWayRoot;
		}
		if(TasksubCoinPay == taskId){
			payPointRoot = (PayPointRoot)JsonUtils.getJsonBean(this, result, PayPointRoot.class);
			return payPointRoot;
		}
		//按商品标签获取积分
		if(TaskBCT == taskId){
			channelPointRoot = JsonUtils.getJsonBean(this, result, ChannelPointRoot.class);
			
			return channelPointRoot;
		}
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if(TaskconfirmOrder == taskId){
			//暂停加载框
			if(progressDialog.isShowing() && progressDialog != null) {progressDialog.dismiss();}
			// Type 0 shows a new dialog for the pay-info request. Type 1 starts the points request
			// without a dialog. Any other Type does nothing after the order is created.
			if(Type == 0){
				progressDialog = ProgressDialog.show(this, "","确认中...");
				doHandlerTask(TasksubPay);//获取支付信息
			}else if(Type == 1){
				doHandlerTask(TaskBCT);
			}
		}
		if(TasksubCoinPay == taskId){
			//暂停加载框
			if(progressDialog.isShowing() && progressDialog != null) {progressDialog.dismiss();}
			// On status 1 the order number is passed to the success screen, then the popup is
			// dismissed and this screen finishes. Any other status only shows a failure toast.
			if(payPointRoot.getStatus() == 1){
				Intent intent = new Intent(this,PaySuccessActivity.class);
				intent.putExtra("orderSn", createOrderRoot.getData().getOrdersn());
				startActivity(intent);				
				orderPayPopupWindow.dismiss();
				finish();
			}else{
				Utils.showToast(ConfirmOrderActivity.this, "支付失败");
			}
		}
		if(TasksubPay == taskId){
			if(payWayRoot.getStatus() == 1){
				//暂停加载框
				if(progressDialog.isShowing() && progressDialog != null) {progressDialog.dismiss();}
				// A positive deduct_money opens orderPayActivity with the order number, deduction,
				// amount to pay and payment window. Otherwise the pay popup is shown over this
				// screen.
				if(payWayRoot.getData().getDeduct_money()>0){
					Intent intent = new Intent(ConfirmOrderActivity.this,orderPayActivity.class);
					Bundle mBundle = new Bundle();
					PayMoneyBean payMoneyBean = new PayMoneyBean();
					payMoneyBean.setOrderSN(createOrderRoot.getData().getOrdersn());
					// Appending "" and parsing again converts the reply's numeric values into
					// doubles.
					payMoneyBean.setDeductionPrice(Double.parseDouble(payWayRoot.getData().getDeduct_point()+""));
					payMoneyBean.setTotalPrice(Double.parseDouble(payWayRoot.getData().getNeed_pay_money()+""));
					payMoneyBean.setServerTime(payWayRoot.getData().getServer_time());
					payMoneyBean.setPayEndTime(payWayRoot.getData().getPay_end_time());
					mBundle.putSerializable("payMoney", payMoneyBean);
					intent.putExtra("parameter", mBundle);
					startActivity(intent);
					finish();
				}else{
					//执行支付
					inputMethodManager.hideSoftInputFromWindow(confirmBtn.getWindowToken(), 0);
					orderPayPopupWindow = new OrderPayPopupWindow(ConfirmOrderActivity.this, onClickListener,createOrderRoot.getData(),Type,payWayRoot.getData().getServer_time(),payWayRoot.getData().getPay_end_time());
					orderPayPopupWindow.showAtLocation(orderConfirmRay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示数据
				}
			}else{
				if(progressDialog.isShowing() && progressDialog != null) {progressDialog.dismiss();}
			}
		}
		if(TaskBCT == taskId){//关爱币
			// Both inner branches open orderPayActivity and differ only in where the deduction
			// comes from. For example, with 100 to pay, a cost of 30 and shipping of 10: 100−30=70
			// and 70−10=60>0, so the points reply's cost is used. With 35 to pay: 35−30=5 and
			// 5−10=−5, so the confirm data's cost is used instead.
			if(createOrderRoot.getData().getNeed_pay_money() > Double.parseDouble(channelPointRoot.getData().getCost())){
				//需支付金额减去可用关爱币
				double a = CurrencyUtil.sub(createOrderRoot.getData().getNeed_pay_money(), Double.parseDouble(cartGoodsConfirmRoot.getData().getCost()));
				//再减去运费后是否仍有余额
				if(CurrencyUtil.sub(a, Double.parseDouble(""+cartGoodsConfirmRoot.getData().getDlyTypeList().get(0).getPrice())) > 0){
					Intent intent = new Intent(ConfirmOrderActivity.this,orderPayActivity.class);
					Bundle mBundle = new Bundle();
					PayMoneyBean payMoneyBean = new PayMoneyBean();
					payMoneyBean.setOrderSN(createOrderRoot.getData().getOrdersn());//传回后台
					payMoneyBean.setDeductionPrice(Double.parseDouble(channelPointRoot.getData().getCost()));//抵扣金额(币)
					payMoneyBean.setTotalPrice(Double.parseDouble(createOrderRoot.getData().getNeed_pay_money()+""));//总金额
					payMoneyBean.setServerTime(createOrderRoot.getData().getServer_time());//服务器时间
					payMoneyBean.setPayEndTime(createOrderRoot.getData().getPay_end_time());//结束时间
					mBundle.putSerializable("payMoney", payMoneyBean);
					intent.putExtra("parameter", mBundle);
					startActivity(intent);
					finish();
				}else{
					Intent intent = new Intent(ConfirmOrderActivity.this,orderPayActivity.class);
					Bundle mBundle = new Bundle();
					PayMoneyBean payMoneyBean = new PayMoneyBean();
					payMoneyBean.setOrderSN(createOrderRoot.getData().getOrdersn());		//传回订单号
					payMoneyBean.setDeductionPrice(Double.parseDouble(cartGoodsConfirmRoot.getData().getCost()));		//抵扣金额
					payMoneyBean.setTotalPrice(Double.parseDouble(createOrderRoot.getData().getNeed_pay_money()+""));	//价格
					payMoneyBean.setServerTime(createOrderRoot.getData().getServer_time());
					payMoneyBean.setPayEndTime(createOrderRoot.getData().getPay_end_time());
					mBundle.putSerializable("payMoney", payMoneyBean);
					intent.putExtra("parameter", mBundle);
					startActivity(intent);
					finish();
				}	
			}else{
				//执行支付
				inputMethodManager.hideSoftInputFromWindow(confirmBtn.getWindowToken(), 0);
				orderPayPopupWindow = new OrderPayPopupWindow(ConfirmOrderActivity.this, onClickListener,createOrderRoot.getData(),Type,createOrderRoot.getData().getServer_time(),createOrderRoot.getData().getPay_end_time());
				orderPayPopupWindow.showAtLocation(orderConfirmRay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示数据
			}
		}
	}
	
	/**
	 * Passed to each OrderPayPopupWindow; only the popup's confirm pay button starts the
	 * coin-payment task, and any other view id is ignored.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.confirmPayBtn:
				doHandlerTask(TasksubCoinPay);//关爱币支付
				break;
			default:
				break;
			}

		}
	};

	/**
	 * The first back press finishes the screen, and repeats are ignored. Every key returns false,
	 * reporting it as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {   
			finish(); 
		}
		return false;
	}

	/**订单确认页面展示多条数据需要listview自适应高度**/
	public void setListViewHeight(ListView siteCommentListView) {
		// 获取listview的适配器
		OrderConfirmAdapter listAdapter = (OrderConfirmAdapter) siteCommentListView.getAdapter();
		// Returns without resizing when no adapter is set yet, so it must run after initView sets
		// one.
		if (listAdapter == null) {// 判断adapter适配器 如果为空的话 就直接跳出方法
			return;
		}
		// Each row is created and measured with unspecified size, and the heights are summed with
		// the dividers between rows. For example, three 100px rows with a 2px divider give 300 +
		// 2×2 = 304px.
		int totalHeight = 0;
		// 循环获取里面的条目view的高度
		int len = listAdapter.getCount();// 获取条目view的个数
		for (int i = 0; i < len; i++) {
			// 获取到每一个item的view
			View listItem = listAdapter.getView(i, null, siteCommentListView);
			// 测量item的尺寸
			listItem.measure(0, 0);
			// 获取listItem的高度
			totalHeight += listItem.getMeasuredHeight();
		}
		// 获取listivew的参数
		ViewGroup.LayoutParams params = siteCommentListView.getLayoutParams();
		// 将计算好的总高度放到参数里
		params.height = totalHeight+ siteCommentListView.getDividerHeight() * (listAdapter.getCount() - 1);
		// 将参数设置到listivew里
		siteCommentListView.setLayoutParams(params);
	}

}
