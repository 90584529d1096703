/*
 * Shows a list of orders as rows, each with its own nested goods list and action buttons, and runs
 * the network requests those buttons start. getView fills each row and chooses which buttons to
 * show from the order's status. Clicks store the order number, and for payment the status, in
 * shared fields, then call doHandlerTask with id 708, 709 or 710. onTask sends the request for
 * that id, and onAfterTask reads the JSON reply, dismisses the progress dialog and then notifies
 * OrderActivity.UiHandler, shows a message or opens another screen. Because each request reads the
 * field when it runs, the most recent click decides which order is sent.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.dialog.FunctionDialog;
import com.ralverio.cn.svse.tongfang.dialog.HintDialog;
import com.ralverio.cn.svse.tongfang.entity.CancleOrderRoot;
import com.ralverio.cn.svse.tongfang.entity.ConfirmReceiptRoot;
import com.ralverio.cn.svse.tongfang.entity.OrderItemBean;
import com.ralverio.cn.svse.tongfang.entity.PayMoneyBean;
import com.ralverio.cn.svse.tongfang.entity.PayWayRoot;
import com.ralverio.cn.svse.tongfang.frame.CardOrderDetailsActivity;
import com.ralverio.cn.svse.tongfang.frame.OrderActivity;
import com.ralverio.cn.svse.tongfang.frame.OrderDetailActivity;
import com.ralverio.cn.svse.tongfang.frame.ShowLogisticsActivity;
import com.ralverio.cn.svse.tongfang.frame.orderPayActivity;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.RotateTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter also acts as the listener for its own background tasks, so the request building and
 * the result handling both run on this one instance.
 */
public class OrderAdapter extends BaseAdapter implements AsyncTaskListener,ApiInfo{

	/**
	 * The constructor replaces this list with the caller's list, so the adapter and the caller
	 * share one list object and changes made by either side show in both.
	 */
	private List<OrderItemBean> list = new ArrayList<OrderItemBean>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call; it only keeps the goods adapter of the row bound last.
	 */
	private OrderGoodsAdapter orderGoodsAdapter;
	private CancleOrderRoot cancleOrderRoot;
	private ConfirmReceiptRoot confirmReceiptRoot;
	private PayWayRoot payWayRoot;
	/**
	 * Written by the click handlers and read later by onTask and onAfterTask. It holds the order
	 * number of the most recent action, not one per row.
	 */
	private String orderSn;
	private ProgressDialog progressDialog;
	/**
	 * Order status saved by the pay button and passed to OrderDetailActivity when the payment
	 * reply sends the user there.
	 */
	private int Status;

	/**
	 * Holds the last timeout hint dialog so it can be closed before a new one is built, which
	 * keeps at most one such hint open from this adapter.
	 */
	private com.ralverio.cn.svse.tongfang.dialog.HintDialog.Builder builder;
	/**
	 * The inflater comes from the given context, and the button handlers use this same context to
	 * start activities and show dialogs.
	 */
	public OrderAdapter(Context context,List<OrderItemBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its child views in a ViewHolder stored as the
		// tag. A recycled row reuses that holder, so every view it holds must be set again below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_center_item, null);
			holder.goodsAttributeText = (TextView) convertView.findViewById(R.id.goodsAttributeText);
			holder.goodsStatusText = (TextView) convertView.findViewById(R.id.goodsStatusText);
			holder.orderGoodsList = (ListView) convertView.findViewById(R.id.orderGoodsList);
			holder.orderAmountText = (TextView) convertView.findViewById(R.id.orderAmountText);
			holder.orderBtnRay = (RelativeLayout) convertView.findViewById(R.id.orderBtnRay);
			holder.markRay = (RelativeLayout) convertView.findViewById(R.id.markRay);
			holder.rotateHintText = (RotateTextView) convertView.findViewById(R.id.rotateHintText);
			holder.orderPayBtn = (Button) convertView.findViewById(R.id.orderPayBtn);
			holder.orderCancelBtn = (Button) convertView.findViewById(R.id.orderCancelBtn);
			holder.orderConfirmReceiptBtn = (Button) convertView.findViewById(R.id.orderConfirmReceiptBtn);
			holder.orderNoPayCancelBtn = (Button) convertView.findViewById(R.id.orderNoPayCancelBtn);
			holder.orderFlowOfGoodsBtn = (Button) convertView.findViewById(R.id.orderFlowOfGoodsBtn);
			holder.orderSnText = (TextView) convertView.findViewById(R.id.orderSnText);
			holder.createTimeText = (TextView) convertView.findViewById(R.id.createTimeText);
			holder.orderGoodsNubText = (TextView) convertView.findViewById(R.id.orderGoodsNubText);
			holder.gOrderStatusText = (TextView) convertView.findViewById(R.id.gOrderStatusText);
			holder.totalLay = (LinearLayout)convertView.findViewById(R.id.totalLay);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final OrderItemBean orderItemBean = list.get(position);
		holder.goodsAttributeText.setText(orderItemBean.getPayment_name());
		holder.goodsStatusText.setText(orderItemBean.getStatus_str());
		
		holder.orderSnText.setText("订单号："+orderItemBean.getSn());
		holder.createTimeText.setText(orderItemBean.getCreate_time_str());
		holder.orderGoodsNubText.setText("共"+orderItemBean.getItemNum()+"件商品");
		holder.orderAmountText.setText("合计：\u00a5"+CurrencyUtil.formatDouble(orderItemBean.getOrder_amount()));
		holder.gOrderStatusText.setText("订单状态："+orderItemBean.getStatus_str());
		
		// Each bind gets a new goods adapter for this order, so the nested list always shows the
		// goods of the order at this position.
		orderGoodsAdapter = new OrderGoodsAdapter(context,orderItemBean);
		holder.orderGoodsList.setAdapter(orderGoodsAdapter);
		
		// Statuses -2, -1, 4 and 5 only hide the whole button bar. The buttons inside keep
		// whatever visibility the recycled row had, but they cannot be seen while the bar is gone.
		if(orderItemBean.getStatus() == -2 || orderItemBean.getStatus()==-1){
			holder.orderBtnRay.setVisibility(View.GONE);
		}
		//等待付款
		if(orderItemBean.getStatus() == 0){
			holder.orderBtnRay.setVisibility(View.VISIBLE);
			holder.orderPayBtn.setVisibility(View.VISIBLE);
			holder.orderNoPayCancelBtn.setVisibility(View.VISIBLE);
			holder.orderCancelBtn.setVisibility(View.GONE);
			holder.orderConfirmReceiptBtn.setVisibility(View.GONE);
			holder.orderFlowOfGoodsBtn.setVisibility(View.GONE);
		}
		//配货中
		if(orderItemBean.getStatus() == 1){
			// In status 1 the bar and the cancel button appear only when the order reports
			// isCancle; otherwise the whole bar is hidden.
			if(list.get(position).isCancle()){
				holder.orderBtnRay.setVisibility(View.VISIBLE);
				holder.orderCancelBtn.setVisibility(View.VISIBLE);
			}else{
				holder.orderBtnRay.setVisibility(View.GONE);
				holder.orderCancelBtn.setVisibility(View.GONE);
			}
			
			holder.orderPayBtn.setVisibility(View.GONE);
			holder.orderConfirmReceiptBtn.setVisibility(View.GONE);
			holder.orderNoPayCancelBtn.setVisibility(View.GONE);
			holder.orderFlowOfGoodsBtn.setVisibility(View.GONE);
		}
		//已发货
		if(orderItemBean.getStatus() == 2){
			holder.orderBtnRay.setVisibility(View.VISIBLE);
			holder.orderConfirmReceiptBtn.setVisibility(View.VISIBLE);
			holder.orderFlowOfGoodsBtn.setVisibility(View.GONE);
			holder.orderPayBtn.setVisibility(View.GONE);
			holder.orderCancelBtn.setVisibility(View.GONE);
			holder.orderNoPayCancelBtn.setVisibility(View.GONE);
		}
		//买家已付款
		if(orderItemBean.getStatus() == 3){
			holder.orderBtnRay.setVisibility(View.VISIBLE);
			holder.orderConfirmReceiptBtn.setVisibility(View.VISIBLE);
			holder.orderFlowOfGoodsBtn.setVisibility(View.GONE);
			holder.orderPayBtn.setVisibility(View.GONE);
			holder.orderCancelBtn.setVisibility(View.GONE);
			holder.orderNoPayCancelBtn.setVisibility(View.GONE);
		}
		//已过期
		if(orderItemBean.getStatus() == 4){
			holder.orderBtnRay.setVisibility(View.GONE);
		}
		//待审核
		if(orderItemBean.getStatus() == 5){
			holder.orderBtnRay.setVisibility(View.GONE);
		}
		//调货中
		if(orderItemBean.getStatus() == 7){
			holder.orderBtnRay.setVisibility(View.VISIBLE);
			holder.orderConfirmReceiptBtn.setVisibility(View.VISIBLE);
			holder.orderFlowOfGoodsBtn.setVisibility(View.GONE);
			holder.orderPayBtn.setVisibility(View.GONE);
			holder.orderCancelBtn.setVisibility(View.GONE);
			holder.orderNoPayCancelBtn.setVisibility(View.GONE);
		}
		
		// Order types 1 and 2 hide the total amount block; type 0 shows it again on a recycled row.
		switch (orderItemBean.getOrder_type()) {
		case 0:
			holder.totalLay.setVisibility(View.VISIBLE);
			break;
		case 1:
		case 2:
			holder.totalLay.setVisibility(View.GONE);
			break;
		}
		

		// The order number, status and order type are also kept as view tags for anything that
		// reads them from the views.
		holder.goodsAttributeText.setTag(orderItemBean.getSn());
		holder.goodsStatusText.setTag(orderItemBean.getStatus());
		holder.orderSnText.setTag(orderItemBean.getOrder_type());
		
		// Must run after setAdapter so the measuring sees this order's goods.
		setListViewHeight(holder.orderGoodsList);
		holder.orderPayBtn.setTag(orderItemBean.getSn());
		holder.orderNoPayCancelBtn.setTag(orderItemBean.getSn());
		holder.orderCancelBtn.setTag(orderItemBean.getSn());
		holder.orderConfirmReceiptBtn.setTag(orderItemBean.getSn());
		holder.orderFlowOfGoodsBtn.setTag(orderItemBean.getSn());
		
		// Reads the order from the list when clicked rather than at bind time, then starts task
		// 710 to fetch payment information.
		holder.orderPayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderSn = list.get(position).getSn();
				Status = list.get(position).getStatus();
				doHandlerTask(710);
				//立即付款
			}
		});
		// Asks for confirmation first. Only the positive button stores the order number, starts
		// task 708 and shows a progress dialog that the task callbacks dismiss.
		holder.orderNoPayCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FunctionDialog.Builder builder = new FunctionDialog.Builder(context);
				builder.setTitle("取消订单");
				builder.setMessage("取消订单后无法恢复，确定取消此订单？");
				builder.setPositiveButton(R.id.positiveBtn,new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						orderSn = list.get(position).getSn();
						doHandlerTask(708);
						// The dialog is assigned after the task is started, and both onAfterTask
						// and onTaskError check that it is not null and still showing before
						// dismissing it.
						progressDialog = ProgressDialog.show(context, "", "取消中...");
					}
				});
				builder.setNegativeButton(R.id.negativeBtn,new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		holder.orderCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks isCancle again at click time, so a row bound while the order could be
				// cancelled still respects the current value in the list.
				if(list.get(position).isCancle()){
					FunctionDialog.Builder builder = new FunctionDialog.Builder(context);
					builder.setTitle("取消订单");
					builder.setMessage("取消订单后无法恢复，确定取消此订单？");
					builder.setPositiveButton(R.id.positiveBtn,new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							orderSn = list.get(position).getSn();
							doHandlerTask(708);
							progressDialog = ProgressDialog.show(context, "", "取消中...");
						}
					});
					builder.setNegativeButton(R.id.negativeBtn,new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}else{
					// Casts the context to Activity, so this path requires the adapter to be built
					// with an Activity.
					Utils.showToast((Activity)context, "当前订单不能取消");
				}
			}
		});
		
		holder.orderConfirmReceiptBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same confirmation flow as cancelling, but it starts task 709 with its own
				// progress text.
				FunctionDialog.Builder builder = new FunctionDialog.Builder(context);
				builder.setTitle("确认收货");
				builder.setMessage("确认收货表示您已经收到货，确定收货？");
				builder.setPositiveButton(R.id.positiveBtn,new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						orderSn = list.get(position).getSn();
						doHandlerTask(709);
						progressDialog = ProgressDialog.show(context, "", "确认收货中...");
					}
				});
				builder.setNegativeButton(R.id.negativeBtn,new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		// Passes waybill number, shipping id, order number and creation time to the logistics
		// screen; no request is made here.
		holder.orderFlowOfGoodsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//查看物流
				OrderItemBean orderItemBean = list.get(position);
				Intent intent = new Intent(context,ShowLogisticsActivity.class);
				intent.putExtra("waybillNum", orderItemBean.getWaybill_num());
				intent.putExtra("shipCompanyCode",orderItemBean.getShipping_id());
				intent.putExtra("orderSn",orderItemBean.getSn());
				intent.putExtra("createTime",orderItemBean.getCreate_time());
				context.startActivity(intent);//订单查看物流
				
			}
		});

		// Tapping any goods item opens details for the whole order. Type 0 opens
		// OrderDetailActivity with Type 0, types 1 and 2 open CardOrderDetailsActivity with the
		// type, and any other type does nothing.
		holder.orderGoodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,int arg2, long arg3) {
				switch (orderItemBean.getOrder_type()) {
				case 0:
					Intent intent = new Intent(context,OrderDetailActivity.class);
					intent.putExtra("orderSn", list.get(position).getSn());
					intent.putExtra("Type", 0);
					intent.putExtra("Status", list.get(position).getStatus());
					context.startActivity(intent);
					break;
				case 1:
				case 2:
					Intent cardIntent = new Intent(context,CardOrderDetailsActivity.class);
					cardIntent.putExtra("orderSn", list.get(position).getSn());
					cardIntent.putExtra("Type", orderItemBean.getOrder_type());
					context.startActivity(cardIntent);
					break;
				}
			}
		});
		return convertView;
	}
	

	/**
	 * Only appends to the shared list; the caller must call notifyDataSetChanged for the rows to
	 * update.
	 */
	public void addMyData(OrderItemBean orderItemBean){
		list.add(orderItemBean);
	}
	
	/**
	 * Gives the nested list a fixed height that fits all its items, so it does not need to scroll
	 * inside the outer list. The adapter must be an OrderGoodsAdapter, otherwise the cast throws.
	 */
	public void setListViewHeight(ListView siteCommentListView) {
		//获取listview的adapter
		OrderGoodsAdapter listAdapter = (OrderGoodsAdapter)siteCommentListView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		//固定列表高度
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Builds a new view for each item and measures it with unspecified size limits to get
			// its natural height.
			View listItem = listAdapter.getView(i, null, siteCommentListView);
			listItem.measure(0,0);
			totalHeight += listItem.getMeasuredHeight();
		}
		//重新设置一下listview的高度
		android.view.ViewGroup.LayoutParams params = siteCommentListView.getLayoutParams();
		// Adds one divider between each pair of items. For example, 3 items of 120 px with a 2 px
		// divider give 360 + 2 × 2 = 364 px.
		params.height = totalHeight + (siteCommentListView.getDividerHeight() * (listAdapter.getCount() - 1));
		siteCommentListView.setLayoutParams(params);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		// Stays null when taskId matches none of the three ids. Each request uses the current
		// orderSn field and the user id read from preferences under "user_id".
		String result = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		if(708==(taskId)){//取消订单
			httpArgs.put("orderSn", orderSn);
			httpArgs.put("reason", "用户取消");
			httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
			result = NetAide.postJSONByPara(httpArgs, "cancleOrder");
		}
		if(709==(taskId)){//确认收货
			httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
			httpArgs.put("orderSn", orderSn);
			result = NetAide.postJSONByPara(httpArgs, "confirmReceipt");
		}
		
		if(710==(taskId)){//订单
			httpArgs.put("orderSn", orderSn);
			httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));
			result = NetAide.postJSONByPara(httpArgs, "getpayInfo");
		}
		
		
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,Object result) {
		// Parses the cancel reply and closes the progress dialog. Status 1 and status 0 both post
		// what = 1 to OrderActivity.UiHandler, and status 0 also shows the code from the reply as
		// a toast. Any other status does nothing further.
		if(708==(taskId)){//取消订单回调
			cancleOrderRoot = JsonUtils.getJsonBean(context,result.toString(), CancleOrderRoot.class);
			
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(cancleOrderRoot.getStatus()==1){
				Message message = new Message();
				message.what = 1;
				OrderActivity.UiHandler.sendMessage(message);
			}else if(cancleOrderRoot.getStatus()==0){
				Message message = new Message();
				message.what = 1;
				OrderActivity.UiHandler.sendMessage(message);
				ToastUtil.showShortToast(context,cancleOrderRoot.getCode());
			}
		}
		
		if(709==(taskId)){//确认收货回调
			// Status 1 posts what = 1 to the order screen's handler; any other status shows a
			// failure toast, which needs the context to be an Activity.
			confirmReceiptRoot = JsonUtils.getJsonBean(context,result.toString(), ConfirmReceiptRoot.class);

			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			if(confirmReceiptRoot.getStatus()==1){
				Message message = new Message();
				message.what = 1;
				OrderActivity.UiHandler.sendMessage(message);}else{
				Utils.showToast((Activity)context, "确认收货失败");
			}
		}
		
		if(710==(taskId)){//订单回调
			// Status 0 means the order cannot be paid, so the timeout hint is shown and closing it
			// posts what = 1.
			payWayRoot = JsonUtils.getJsonBean(context,result.toString(), PayWayRoot.class);
			if(payWayRoot.getStatus()==0){
				// Closes the previous hint before replacing the builder, so repeated pay taps do
				// not stack hint dialogs.
				if(builder!=null){
					builder.closeDialog();
				}
				builder = new HintDialog.Builder(context);
				builder.setMessage("亲，当前订单已超时");
				builder.setPositiveButton(R.id.hintCloseImgBtn,new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Message message = new Message();
						message.what = 1;
						OrderActivity.UiHandler.sendMessage(message);
						dialog.dismiss();//如果当前订单超时
					}
				});
				builder.create().show();
			}else{
				// The order can still be paid while the payment deadline is after the server time.
				// For example, an end time of 1000 and a server time of 940 give 60, which is more
				// than 0, so payment goes ahead.
				if(payWayRoot.getData().getPay_end_time() -payWayRoot.getData().getServer_time()>0){
					// When there is a deduction amount, the payment screen gets a PayMoneyBean in
					// a bundle. Otherwise the order details screen opens with Type 1 and the saved
					// status.
					if(payWayRoot.getData().getDeduct_money() >0){
						Intent intent = new Intent(context,orderPayActivity.class);
						Bundle bundle = new Bundle();

						PayMoneyBean payMoneyBean = new PayMoneyBean();
						payMoneyBean.setOrderSN(orderSn);
						// Appending "" turns the value into a string so it can be parsed as a
						// double, whatever numeric type the getter returns.
						payMoneyBean.setDeductionPrice(Double.parseDouble(payWayRoot.getData().getDeduct_point()+""));
						payMoneyBean.setTotalPrice(Double.parseDouble(payWayRoot.getData().getNeed_pay_money()+""));
						payMoneyBean.setServerTime(payWayRoot.getData().getServer_time());
						payMoneyBean.setPayEndTime(payWayRoot.getData().getPay_end_time());
						bundle.putSerializable("payMoney", payMoneyBean);
						intent.putExtra("parameter", bundle);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context,OrderDetailActivity.class);
						intent.putExtra("orderSn",orderSn);
						intent.putExtra("Status",Status);
						intent.putExtra("Type", 1);
						context.startActivity(intent);
					}

				}else{//如果当前订单超时
					if(builder!=null){
						builder.closeDialog();
					}
					builder = new HintDialog.Builder(context);
					builder.setMessage("亲，当前订单已超时");
					builder.setPositiveButton(R.id.hintCloseImgBtn,new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Message message = new Message();
							message.what = 1;
							OrderActivity.UiHandler.sendMessage(message);
							dialog.dismiss();
						}
					});
					builder.create().show();}
			}
		}
	
	}

	/**
	 * Only closes the progress dialog; a failed request shows no message and sends nothing to the
	 * order screen.
	 */
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,Exception exception) {
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * Creates a new task for each request, with this adapter as its listener, and uses the task id
	 * to pick the branch in onTask and onAfterTask.
	 */
	public void doHandlerTask(int taskID) {
		TAsyncTask asycnTask = new TAsyncTask(this);
		asycnTask.setTaskID(taskID);
		asycnTask.execute();
	}
	
	/**
	 * Caches the row's child views so a recycled row does not call findViewById again.
	 */
	public class  ViewHolder{
		public RelativeLayout markRay;	//标记红色背景
		public RotateTextView rotateHintText;//标记卡酒
		public TextView goodsAttributeText;//订单属性
		public TextView goodsStatusText;//订单状态
		public ListView orderGoodsList;//商品列表
		public TextView orderAmountText;//合计金额
		public Button orderPayBtn;//立即支付
		public Button orderCancelBtn;//取消订单按钮
		public Button orderConfirmReceiptBtn;//确认收货
		public Button orderNoPayCancelBtn;//取消订单 未付款时
		public Button orderFlowOfGoodsBtn;//查看物流
		public RelativeLayout orderBtnRay;
		
		public TextView orderSnText;//订单号
		public TextView createTimeText;//创建时间
		public TextView orderGoodsNubText;//商品件数
		public TextView gOrderStatusText;//订单状态
		public LinearLayout totalLay;
	}
}
