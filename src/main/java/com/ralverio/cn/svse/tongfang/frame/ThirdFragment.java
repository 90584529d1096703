/*
 * Shows the user's orders in two tabs, in progress (type 0) and completed (type 1), fetched from
 * "order/query/myMobileOrder". doHandlerTask(600) drives the task callbacks: onBeforeTask picks
 * the tab, onTask sends the request, onAfterTaskGetBean parses into orderBean, and
 * onAfterTaskAction gives the list to the adapter. The static currentType and the MyApplication
 * flags quXiaoDingDan, fabiao_comment and quxiaofanhui decide which tab is highlighted and
 * requested. These flags are read and written across loads and screens, and a
 * "SUBMIT_THIRD_BROADCAST_TAG" broadcast switches back to the in-progress tab and reloads through
 * the handler.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.order.OrderBean;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.config.Global;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.order.OrderDetails;
import com.ralverio.cn.svse.tongfang.order.adapter.OrderAdapter;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class ThirdFragment extends CommonBaseFragment implements FragmentCallback, ApiInfo {

	@TAInjectView(id = R.id.order_torefresh)
	public TextView order_torefresh;

	@TAInjectView(id = R.id.order_listview)
	public ListView order_listview;

	@TAInjectView(id = R.id.order_torefresh_progressbar)
	public ProgressBar order_torefresh_progressbar;

	@TAInjectView(id = R.id.order_done_tv)
	public TextView order_done_tv;

	@TAInjectView(id = R.id.order_ing_tv)
	public TextView order_ing_tv;

	private OrderAdapter orderAdapter;
	private List<OrderListBean> orderListBeans = new ArrayList<OrderListBean>();

	private OrderBean orderBean;

	// 0 进行中，1 已完成
	public static int currentType = 0;
	
	private SubmitSuccessReceiver submitSuccessReceiver;
	
	@Override
	public int setLayoutId() {
		return R.layout.fragment_order;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initDataAfter() {
		// Loads only when this fragment is the current page, index 2.
		if (Global.currentPage == 2) {
			if (currentType == 0) {
				selectIngItem();
			} else {
				selectDoneItem();
			}
			// Emptying the list before the request keeps the other tab's orders from showing while
			// the new ones load.
			orderListBeans.clear();
			orderAdapter.setValus(orderListBeans);
			doHandlerTask(600);
		}
	}

	@Override
	public void initDataBefore() {
		System.out.println("进入到ThirdFragment");
		
		// Created here because initDataAfter, handle, getNewData and onResume all call setValus on
		// it, so initDataBefore must run first.
		orderAdapter = new OrderAdapter(context, orderListBeans);
		order_listview.setAdapter(orderAdapter);
		
		initReceiver();
	}
	
	/**
	 * Registered on the host context; onDestroy unregisters it.
	 */
	protected void initReceiver() {
		// 注册广播接收者
		IntentFilter submitSuccessFilter = new IntentFilter("SUBMIT_THIRD_BROADCAST_TAG");
		submitSuccessReceiver = new SubmitSuccessReceiver();
		// 动态注册广播
		context.registerReceiver(submitSuccessReceiver, submitSuccessFilter);
	}

	@Override
	public void setViewAction() {
		order_torefresh.setOnClickListener(this);
		order_done_tv.setOnClickListener(this);
		order_ing_tv.setOnClickListener(this);
		
		order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes orderListBeans, the same list last handed to the adapter by
				// setValus.
				OrderListBean orderListBean = orderListBeans.get(position);

				Bundle bundle = new Bundle();
				bundle.putSerializable("BUNDLE_ORDER_LIST_BEAN", orderListBean);

				bundle.putInt("BUNDLE_ORDER_TYPE_WEIWANCHENG", orderListBeans.get(position).getStatus());

				bundle.putInt("BUNDLE_ORDER_TYPE", currentType);

				Utils.startActivity(context, OrderDetails.class, bundle);
				
				// Stores the open tab so that onBeforeTask highlights it again on the next load,
				// e.g. 1 from the completed tab.
				MyApplication.quXiaoDingDan = currentType;
			}
		});

	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		order_torefresh_progressbar.setVisibility(View.VISIBLE);
		
		System.out.println("进入这个3");
		
		// Trace: tapping "completed" sets quXiaoDingDan to 1, getNewData(1) sets currentType to 1,
		// and here the done tab is highlighted and the flag drops back to 0; a later load with the
		// flag still 0, such as handle(), switches to type 0.
		if (MyApplication.quXiaoDingDan == 0) {
			currentType = 0;
			selectIngItem();
		}
		
		if (MyApplication.quXiaoDingDan == 1) {
			selectDoneItem();
			MyApplication.quXiaoDingDan = 0;
			currentType = 1;
		}
		
		// A posted comment forces the completed tab for this one request, then clears the flag.
		if (MyApplication.fabiao_comment) {
			selectDoneItem();
			MyApplication.fabiao_comment = false;
			currentType = 1;
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		httpArgs.put("type", currentType + "");
		httpArgs.put("userCookieId", Utils.getUserId(context));
        
    	return NetAide.getJsonByPara(httpArgs, "order/query/myMobileOrder");
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
		order_torefresh_progressbar.setVisibility(View.GONE);
		orderBean = JsonUtils.getJsonBean(context, input, OrderBean.class);
		
		// A failed request arrives here as a null bean (NetAide answers ""); checkJsonData reports it.
		String code = orderBean == null ? null : orderBean.getCode();
		// The server signals an expired session with this code; the login screen is opened on top
		// while the bean is still returned.
		if ("user no login".equals(code)) {
			System.out.println("跳进登录界面");
			Intent intent = new Intent(context, com.ralverio.cn.svse.tongfang.login.LoginActivity.class);
			startActivity(intent);
		}
		
		return orderBean;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		// Replaces the field's list reference, so later clicks index the fetched list and later
		// clear() calls empty it in place.
		orderListBeans = orderBean.getData().getOrderList();
		
		orderAdapter.setValus(orderListBeans);
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
	}

	private void getNewData(int type) {
		// Also stored in MyApplication.quXiaoDingDan, so onBeforeTask keeps this type instead of
		// resetting it to 0.
		currentType = type;
		MyApplication.quXiaoDingDan = type;
		orderListBeans.clear();
		orderAdapter.setValus(orderListBeans);
		doHandlerTask(600);
	}

	/**
	 * 进行中和已完成的监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_ing_tv:
			MyApplication.quXiaoDingDan = 0;
			selectIngItem();
			getNewData(0);
			break;
		case R.id.order_done_tv:
			MyApplication.quXiaoDingDan = 1;
			selectDoneItem();
			getNewData(1);
			break;
		default:
			break;
		}
	}
	/**
	 * 进行中点击
	 */
	protected void selectIngItem() {
		order_ing_tv.setBackgroundResource(R.drawable.rec_btn_small_left_corner_origin_full_drawable);
		order_ing_tv.setTextColor(getResources().getColor(R.color.white));
		order_done_tv.setBackgroundResource(R.drawable.rec_btn_small_right_corner_origin_drawable);
		order_done_tv.setTextColor(getResources().getColor(R.color.origin));
	}
	/**
	 * 已完成点击
	 */
	protected void selectDoneItem() {
		order_ing_tv.setBackgroundResource(R.drawable.rec_btn_small_left_corner_origin_drawable);
		order_ing_tv.setTextColor(getResources().getColor(R.color.origin));
		order_done_tv.setBackgroundResource(R.drawable.rec_btn_small_right_corner_origin_full_drawable);
		order_done_tv.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void jsonErrorProcess() {
		order_torefresh_progressbar.setVisibility(View.GONE);
	};
	
	/**
	 * Receives message 0 from SubmitSuccessReceiver and reloads the in-progress tab.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				selectIngItem();
				getNewData(0);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void handle() {
		orderListBeans.clear();
		orderAdapter.setValus(orderListBeans);
		doHandlerTask(600);
	}
	
	public void handle2(){
		selectIngItem();
		getNewData(0);
	}
	
	@Override
	public void onResume() {
		if (Global.currentPage == 2) {
			// After a cancellation only the highlight and list are reset here; the requested type
			// is settled in onBeforeTask from quXiaoDingDan.
			if (MyApplication.quxiaofanhui) {
				System.out.println("进入MyApplication.quxiaofanhui");
				selectDoneItem();
				orderListBeans.clear(); 
				orderAdapter.setValus(orderListBeans);
				MyApplication.quxiaofanhui = false;
				doHandlerTask(600);
			}
			
			if (MyApplication.fabiao_comment) {
				System.out.println("进入MyApplication.fabiao_comment");
				selectDoneItem();
				// getNewData runs while fabiao_comment is still true, and the flag is cleared only
				// after it.
				getNewData(1);
				MyApplication.fabiao_comment = false;
			}
			
		}
		super.onResume();
	}
	
	class SubmitSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("SUBMIT_THIRD_BROADCAST_TAG")) {
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// unregisterReceiver throws if the receiver is no longer registered; the exception is
		// caught so super.onDestroy still runs.
		if (submitSuccessReceiver != null) {
			try {
				context.unregisterReceiver(submitSuccessReceiver);
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}

}
