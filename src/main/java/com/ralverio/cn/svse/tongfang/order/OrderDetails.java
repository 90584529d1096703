/*
 * Shows one order's details and lets the user pay for or cancel it. The order bean passed in the
 * launching intent supplies the order number and the title. initDataAfter then runs task 601:
 * onAfterTaskGetBean parses its JSON, and onAfterTaskAction writes it into the views and a list of
 * product rows. Cancelling asks for a reason in a dialog, stores it in the reason field and runs
 * task 903, which posts it with the order number. The back button, the back key and a successful
 * cancel set static flags on MyApplication before opening MyFragmentActivity.
 */
package com.ralverio.cn.svse.tongfang.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.NoDataJsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsDataBean;
import com.ralverio.cn.svse.tongfang.bean.order.OrderDetailItemList;
import com.ralverio.cn.svse.tongfang.bean.order.OrderDetailOrderBean;
import com.ralverio.cn.svse.tongfang.bean.order.OrderDetailsBean;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListBean;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListItemAddon;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.frame.MyFragmentActivity;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.mainpage.GoodsDetails;
import com.ralverio.cn.svse.tongfang.mainpage.ZhiFuCenter;
import com.ralverio.cn.svse.tongfang.order.adapter.OrderAdapter;
import com.ralverio.cn.svse.tongfang.utils.DateUtils;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.List;

public class OrderDetails extends CommonBaseActivity implements ApiInfo {
	@TAInjectView(id = R.id.loading_ll)
	public LinearLayout loading_ll;
	private ImageLoader imageLoader;
	private OrderDetailsBean orderDetailsBean;
	private OrderListBean orderListBean;
	private OrderDetailOrderBean orderDetailOrderBean;
	@TAInjectView(id = R.id.button_left)
	public TextView button_left;
	@TAInjectView(id = R.id.order_details_user_name)
	public TextView order_details_user_name;
	@TAInjectView(id = R.id.order_details_user_phone)
	public TextView order_details_user_phone;
	@TAInjectView(id = R.id.order_details_user_address)
	public TextView order_details_user_address;
	@TAInjectView(id = R.id.order_item_id_tv)
	public TextView order_item_id_tv;
	@TAInjectView(id = R.id.order_details_data)
	public TextView order_details_data;
	@TAInjectView(id = R.id.order_details_total_price)
	public TextView order_details_total_price;
	@TAInjectView(id = R.id.order_details_yunfei)
	public TextView order_details_yunfei;
	@TAInjectView(id = R.id.order_details_yunfei_price)
	public TextView order_details_yunfei_price;
	@TAInjectView(id = R.id.order_details_pay_price)
	public TextView order_details_pay_price;
	@TAInjectView(id = R.id.order_details_item_ll)
	public LinearLayout order_details_item_ll;
	@TAInjectView(id = R.id.tv_jxzf)
	public TextView tv_jxzf;
	@TAInjectView(id = R.id.tv_qxdd)
	public TextView tv_qxdd;
	/**
	 * Set from the ZHIFU_CENTER intent extra; together with the title and
	 * MyApplication.zhifucenter, it decides where the back button goes.
	 */
	private boolean zHIFU_CENTER_flag;
	/**
	 * Written by the cancel dialog just before task 903 runs, and read by onTask to build the
	 * cancel request.
	 */
	private String reason;
	/**
	 * Request code for product pages opened from item rows; onActivityResult only reacts to
	 * results carrying it.
	 */
	private int REQUEST_CODE = 1000;
	
	@Override
	public int setLayoutId() {
		return R.layout.order_details;
	}

	@Override
	public void initView() {
		tv_jxzf.setOnClickListener(this);
		tv_qxdd.setOnClickListener(this);
		button_left.setOnClickListener(this);
	}

	@Override
	public void initDataAfter() {
		// Loads the order detail; the detail views stay empty until this task's result reaches
		// onAfterTaskAction.
		doHandlerTask(601);
	}

	@Override
	public void initDataBefore() {
		imageLoader = ImageLoader.getInstance(mContext);
		// The launching intent must carry this extra, because the title and both requests read the
		// order number and status from this bean.
		orderListBean = (OrderListBean) getIntent().getSerializableExtra(
				"BUNDLE_ORDER_LIST_BEAN");
		
		titletext.setText(orderListBean.getStatus_str());
		int orderType = getIntent().getIntExtra("BUNDLE_ORDER_TYPE", 0);
		zHIFU_CENTER_flag = getIntent().getBooleanExtra("ZHIFU_CENTER",false);
		int orderTypedetail=getIntent().getIntExtra("BUNDLE_ORDER_TYPE_WEIWANCHENG",0);
		// With orderType 0 and no WEIWANCHENG flag the order counts as unpaid, so the pay and
		// cancel buttons show; any other orderType is titled closed.
		if (orderType == 0) {
			if(orderTypedetail==0){
				titletext.setText("待付款");
				tv_jxzf.setVisibility(View.VISIBLE);
				tv_qxdd.setVisibility(View.VISIBLE);
			}else{
				titletext.setText("已付款");
			}
			
		} else {
			titletext.setText("已关闭");
		}

		System.out.println("orderListBean.getStatus_str() =="+orderListBean.getStatus_str());
		// The server's status text replaces whichever title the branches above chose, so the 已付款
		// check below and the back checks compare against this string.
		titletext.setText(orderListBean.getStatus_str());

		if(titletext.getText().toString().equals("已付款"))
		{
			// A paid order also shows the cancel button, but not the pay button.
			tv_qxdd.setVisibility(View.VISIBLE);
		}


		button_left.setVisibility(View.VISIBLE);
	}

	@Override
	public void setViewAction() {

	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// Hidden again in onAfterTaskGetBean for tasks 601 and 903.
		loading_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String result = null;

		// Returns the raw JSON for the task id, or null for ids other than 601 and 903; parsing
		// happens later in onAfterTaskGetBean.
		if (601 == taskId) {
			NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
			httpArgs.put("orderSn", orderListBean.getSn() + "");
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			
			result = NetAide.getJsonByPara(httpArgs, "order/query/detail");
		}
		//取消订单
		if(903==taskId){
			NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			httpArgs.put("orderSn", orderListBean.getSn()+"");
			// Carries whatever text the dialog captured when OK was pressed, which is an empty
			// string if the user typed nothing.
			httpArgs.put("reason",reason);
			result = NetAide.getJsonByPara(httpArgs, "order/tran/cancle");
			System.out.println("取消订单result=="+result);
		}
		return result;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jxzf:
			Intent intent = new Intent(mContext, ZhiFuCenter.class);
			intent.putExtra("ordersn", orderListBean.getSn());
			// Until task 601 has filled orderDetailOrderBean, a tap on pay does nothing, because
			// the payment screen needs the amount, goods tag and title from the detail.
			if (orderDetailOrderBean == null) {
				break;
			}
			System.out.println("Goods_tag() == "+orderDetailOrderBean.getGoods_tag());
			intent.putExtra("goods_tag", orderDetailOrderBean.getGoods_tag());
			intent.putExtra("total_price", orderDetailOrderBean.getOrder_amount());
			intent.putExtra("submitorder_goods_name", orderDetailOrderBean.getGoods_title());
			startActivity(intent);
			break;
		case R.id.tv_qxdd:

			// 取消订单
			final View longinDialogView = LayoutInflater.from(mContext).inflate(
					R.layout.cancel_dingdan, null);

			// 对话框
			new AlertDialog.Builder(this)
					.setTitle("请填写取消订单的原因")
					.setView(longinDialogView)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// The reason is read when OK is pressed, not when the dialog
									// opens, so it holds what the user finally typed.
									EditText et_reason = (EditText) longinDialogView.findViewById(R.id.edit_reason);
									reason = et_reason.getText().toString();
									System.out.println("reason=="+reason);
									doHandlerTask(903);
								}
							}).setNegativeButton("取消", null).show();
			break;
			
		// Same flow as the case above, but with a plain EditText built in code instead of the
		// cancel_dingdan layout.
		case R.id.tv_qxdd2:

			// 取消订单
			final EditText et_reason = new EditText(this);

			// 对话框
			new AlertDialog.Builder(this)
					.setTitle("请填写取消订单的原因")
					.setView(et_reason)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									reason = et_reason.getText().toString();
									System.out.println("reason=="+reason);
									doHandlerTask(903);
								}
							}).setNegativeButton("取消", null).show();
			break;

		case R.id.button_left:
			// Java binds && before ||, so this reads as (title is 待付款 and the screen came from the
			// payment center) or MyApplication.zhifucenter. In that case the order list opens with
			// yifukuan_Fanhui set to 2 and the zhifucenter flag is cleared; otherwise this screen
			// just closes.
			if (titletext.getText().equals("待付款") && zHIFU_CENTER_flag || MyApplication.zhifucenter) {
				MyApplication.yifukuan_Fanhui = 2;
				Intent intent2 = new Intent(mContext, MyFragmentActivity.class);
				startActivity(intent2);
				MyApplication.zhifucenter = false;
			} else {
				finish();
			}
			break;

		}
	}
	@Override
	public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
		// Only a cancel that the server accepts (status 1) shows the success toast, sets the
		// global flags and opens MyFragmentActivity. onAfterTaskAction does nothing for 903.
		if (903 == taskId) {
			System.out.println("进入CODE_QXDD");
			loading_ll.setVisibility(View.GONE);
			JsonBaseBean cancelBean = JsonUtils.getJsonBean(mContext, result, NoDataJsonBaseBean.class);
			if (cancelBean != null && cancelBean.getStatus() == 1) {
				ToastUtil.showShortToast(mContext, "取消订单成功");
				MyApplication.quXiaoDingDan = 1;
				MyApplication.quxiaofanhui = true;
				Intent intent9 = new Intent(this, MyFragmentActivity.class);
				startActivity(intent9);
			}
			return cancelBean;
		} else if (601 == taskId) {
			loading_ll.setVisibility(View.GONE);
			// Kept in the field because onAfterTaskAction reads it after this method returns.
			orderDetailsBean = JsonUtils.getJsonBean(
					mContext, result, OrderDetailsBean.class);
			return orderDetailsBean;
		} else {
			return null;
		}
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (601 == taskId) {
			// Relies on the 601 response having parsed with data; the order bean stored here is
			// what the pay button reads later.
			orderDetailOrderBean = orderDetailsBean.getData().getOrder();
			order_item_id_tv.setText(orderDetailOrderBean.getSn());
			order_details_user_name
					.setText(orderDetailOrderBean.getShip_name());
			order_details_user_phone.setText(orderDetailOrderBean
					.getShip_mobile());
			order_details_user_address.setText(orderDetailOrderBean
					.getShipping_area()
					+ orderDetailOrderBean.getShip_addr());
			
			order_details_total_price.setText(orderDetailOrderBean
					.getGoods_amount() + "元");
			order_details_yunfei_price.setText(orderDetailOrderBean
					.getShipping_amount() + "元");
			order_details_pay_price.setText(orderDetailOrderBean
					.getPaymoney() + "元");
			// create_time is in seconds and is scaled to milliseconds, so 1,600,000,000 becomes
			// 1,600,000,000,000; the long literal keeps the product 64-bit, where int arithmetic
			// would overflow.
			String timeStr = DateUtils.getTime(orderDetailOrderBean
					.getCreate_time() * 1000L);
			order_details_data.setText("下单日期：" + timeStr);
			order_details_yunfei.setText(orderDetailOrderBean.getShipping_type());

			setProductList();
		}
	}

	protected void setProductList() {
		// Inflates one row for each ordered item and appends it to order_details_item_ll; the
		// children already there are not removed first.
		List<OrderDetailItemList> orderDetailItemList = orderDetailsBean
				.getData().getItemList();
		for (final OrderDetailItemList orderDetailItem : orderDetailItemList) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.order_submitmultipleorder_item_new, null);

			ImageView order_submitorder_goods_pic = (ImageView) view
					.findViewById(R.id.order_submitorder_goods_pic);
			TextView order_submitorder_goods_name = (TextView) view
					.findViewById(R.id.order_submitorder_goods_name);
			TextView order_submitorder_goods_pay = (TextView) view
					.findViewById(R.id.order_submitorder_goods_pay);
			TextView order_submitorder_select_textview = (TextView) view
					.findViewById(R.id.order_submitorder_select_textview);
			TextView order_submitorder_count = (TextView) view
					.findViewById(R.id.order_submitorder_count);

			List<OrderListItemAddon> addonList = OrderAdapter
					.getAddonList(orderDetailItem.getAddon());
			String productText = "";
			for (OrderListItemAddon addon : addonList) {
				productText += (addon.getName() + "：" + addon.getValue() + "　");
			}
			order_submitorder_select_textview.setText(productText);

			imageLoader.DisplayImage(orderDetailItem.getImage(),
					order_submitorder_goods_pic);

			order_submitorder_goods_name.setText(orderDetailItem.getName());
			order_submitorder_goods_pay.setText(orderDetailItem.getPrice()
					+ "元");
			order_submitorder_count.setText("x" + orderDetailItem.getNum());

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bu = new Bundle();
					// Only name, price, goods id and thumbnail are copied into a new
					// ProductsDataBean, which is what GoodsDetails receives for the product.
					ProductsDataBean productsDataBean = new ProductsDataBean();
					productsDataBean.setName(orderDetailItem.getName());
					productsDataBean.setPrice(Double.valueOf(orderDetailItem
							.getPrice()));
					productsDataBean.setGoods_id(orderDetailItem.getGoods_id());
					productsDataBean.setThumbnail(orderDetailItem.getImage());
					bu.putSerializable("BUNDLE_GOODS_BEAN", productsDataBean);
					// Opened for a result with REQUEST_CODE, so onActivityResult can react when
					// the product screen returns OK.
					Utils.startActivityForResult(mContext, GoodsDetails.class,
							bu, REQUEST_CODE);
				}
			});

			order_details_item_ll.addView(view);

		}

	}

	// 接受
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// Passes the OK result on to whoever opened this screen and then closes it, so an OK
			// from the product page also closes the order detail.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For an unpaid order, the back key opens the order list with yifukuan_Fanhui set to 2
			// instead of closing, and this screen is not finished in that branch; returning true
			// stops the default back handling in both branches.
			if (titletext.getText().equals("待付款")) {
				MyApplication.yifukuan_Fanhui = 2;
				Intent intent2 = new Intent(mContext, MyFragmentActivity.class);
				startActivity(intent2);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
