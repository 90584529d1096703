/*
 * Shows the user's shopping cart and lets them open, delete, select and check out items. Task 900
 * fetches the cart list and task 902 deletes the long-pressed item. Each task id is sent as a
 * request in onTask, parsed in onAfterTaskGetBean and applied in onAfterTaskAction. onResume and
 * handle clear the list and rerun task 900. A long-press clears resumeFlag so that returning from
 * DeleteActivity skips that reload and onActivityResult can start the deletion instead. Checkout
 * gathers the checked rows into currentSelectDataList and passes them on only when all of them
 * share one item tag id.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.NoDataJsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.cart.CartBean;
import com.ralverio.cn.svse.tongfang.bean.cart.CartDataBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsDataBean;
import com.ralverio.cn.svse.tongfang.config.Global;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.mainpage.GoodsDetails;
import com.ralverio.cn.svse.tongfang.order.SubmitMultipleOrder;
import com.ralverio.cn.svse.tongfang.shoppingcar.adapter.ShoppingCarAdapter;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * handle() is the FragmentCallback entry point, which clears the rows, resets the select-all box
 * and total, and reloads the cart.
 */
public class SecondFragment extends CommonBaseFragment implements FragmentCallback {
	/**
	 * 购物车列表
	 */
	@TAInjectView(id = R.id.shopping_car_listview)
	public ListView shopping_car_listview;
	/**
	 * 全选
	 */
	@TAInjectView(id = R.id.my_order_total_checkbox)
	public CheckBox my_order_total_checkbox;

	/**
	 * 总计
	 */
	@TAInjectView(id = R.id.my_order_total_pay_tv)
	public TextView my_order_total_pay_tv;

	/**
	 * 提交
	 */
	@TAInjectView(id = R.id.my_order_confirm_tv)
	public TextView my_order_confirm_tv;

	/**
	 * 去刷新
	 */
	@TAInjectView(id = R.id.order_torefresh)
	public TextView order_torefresh;

	/**
	 * 进度条
	 */
	@TAInjectView(id = R.id.order_torefresh_progressbar)
	public ProgressBar order_torefresh_progressbar;

	/**
	 * 购物车适配器
	 */
	private ShoppingCarAdapter shoppingCartAdapter;

	/**
	 * 购物车对象
	 */
	private CartBean cartBean;

	/**
	 * 购物车列表
	 */
	private List<CartDataBean> cartDataBeanList = new ArrayList<CartDataBean>();

	/**
	 * 已经选择的数据
	 */
	private List<CartDataBean> currentSelectDataList = new ArrayList<CartDataBean>();


	/**
	 * resume标记位
	 */
	private boolean resumeFlag = true;

	/**
	 * 要删除的购物车条目
	 */
	private CartDataBean currentCartDataBean;

	public int setLayoutId() {
		return R.layout.fragment_shopingcar;
	}

	public void initView() {

	}

	public void initDataBefore() {

	}

	public void initDataAfter() {

	}

	public void setViewAction() {
		// 设置点击
		my_order_confirm_tv.setOnClickListener(this);
		// 全选的状态改变
		my_order_total_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (null != shoppingCartAdapter) {
					// Global.checkBoxFlag lets a caller suppress one propagation. When it is
					// false, this change leaves the row checkboxes alone and the flag is reset to
					// true, so the next tap selects or clears every row. With no adapter yet, the
					// flag is left as it is.
					if (Global.checkBoxFlag) {
						shoppingCartAdapter.setAllCheckBox(isChecked);
					}
					Global.checkBoxFlag = true;
				}
			}
		});
		// 点击购物车item跳转
		shopping_car_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GoodsDetails.class);
				intent.putExtra("hD_BUY_JIFEN", "83");
				// Only the name, price, goods id and thumbnail are copied from the cart row into a
				// fresh ProductsDataBean, which GoodsDetails receives under BUNDLE_GOODS_BEAN.
				Bundle bu = new Bundle();
				// 创建一个商品对象
				ProductsDataBean productsDataBean = new ProductsDataBean();
				// 给商品对象设置属性
				productsDataBean.setName(cartDataBeanList.get(position).getName());// name
				productsDataBean.setPrice(Double.valueOf(cartDataBeanList.get(position).getPrice()));// 卖价
				productsDataBean.setGoods_id(cartDataBeanList.get(position).getGoods_id());// 商品ID
				productsDataBean.setThumbnail(cartDataBeanList.get(position).getImage_default());// 默认显示图

				bu.putSerializable("BUNDLE_GOODS_BEAN", productsDataBean);

				intent.putExtras(bu);
				startActivity(intent);
			}
		});

		// 长按购物车item跳转
		shopping_car_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing resumeFlag makes the next onResume, the one after DeleteActivity
				// returns, skip its reload. cartDataBeanList then still holds currentCartDataBean
				// when task 902 removes it.
				resumeFlag = false;
				currentCartDataBean = cartDataBeanList.get(position);
				Intent intent = new Intent();
				intent.setClass(context, DeleteActivity.class);
				// Request code 1 is never checked in onActivityResult; only the result code
				// decides whether deletion runs.
				startActivityForResult(intent, 1);
				// Returning true consumes the long-press, so the item click listener does not also
				// open the goods details.
				return true;
			}
		});
	}

	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// The progress bar is hidden again in onAfterTaskGetBean or jsonErrorProcess.
		order_torefresh_progressbar.setVisibility(View.VISIBLE);
	}

	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		String result = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();

		// 购物车查询
		if (900 == taskId) {
			httpArgs.put("userCookieId", Utils.getUserId(context));
			result = NetAide.getJsonByPara(httpArgs, "cart/query/list");
		} else if (902 == taskId) {// 删除商品
			// Task 902 depends on a prior long-press having set currentCartDataBean; its cart id
			// is sent as a string.
			httpArgs.put("userCookieId", Utils.getUserId(context));
			// 设置购物车id
			httpArgs.put("cartId", currentCartDataBean.getCart_id() + "");
			result = NetAide.getJsonByPara(httpArgs, "cart/tran/deleteItem");
		}
		// Returns null for any task id other than 900 and 902.
		return result;
	}

	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

	}

	// 进行解析
	public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
		order_torefresh_progressbar.setVisibility(View.GONE);
		JsonBaseBean jsonBaseBean = null;
		if (900 == taskId) {
			cartBean = JsonUtils.getJsonBean(context, input, CartBean.class);
			jsonBaseBean = cartBean;
		} else if (902 == taskId) {
			NoDataJsonBaseBean noDataJsonBaseBean = JsonUtils.getJsonBean(context, input, NoDataJsonBaseBean.class);
			jsonBaseBean = noDataJsonBaseBean;
		}
		return jsonBaseBean;
	}

	protected void jsonErrorProcess() {
		order_torefresh_progressbar.setVisibility(View.GONE);
	};

	public void onAfterTaskAction(int taskId) {
		if (900 == taskId) {
			// The adapter is rebuilt on each successful load and is handed the select-all box and
			// the total view. A null data field shows the refresh prompt instead of a list.
			cartDataBeanList = cartBean.getData();
			if (cartDataBeanList == null) {
				order_torefresh.setVisibility(View.VISIBLE);
			} else {
				order_torefresh.setVisibility(View.GONE);
				shoppingCartAdapter = new ShoppingCarAdapter(context, cartDataBeanList, my_order_total_checkbox, my_order_total_pay_tv);
				shopping_car_listview.setAdapter(shoppingCartAdapter);
			}
		} else if (902 == taskId) {
			// The deleted row is removed from the local list instead of reloading the cart; once
			// the last row is gone, the refresh prompt is shown.
			cartDataBeanList.remove(currentCartDataBean);
			if (null != shoppingCartAdapter) {
				shoppingCartAdapter.notifyDataSetChanged();
				if (cartDataBeanList.size() == 0) {
					order_torefresh.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_confirm_tv:
			// getCurrentCartList refills currentSelectDataList before startSubmitOrder reads it,
			// so this order must stay.
			if (getCurrentCartList()) {
				startSubmitOrder();
			} else {
				ToastUtil.showShortToast(context, "请选择商品~");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 提交订单
	 */
	protected void startSubmitOrder() {
		if (isYiLei()) {
			// A new CartBean wraps only the selected rows, so SubmitMultipleOrder gets the
			// selection rather than the whole cart.
			CartBean cartBean = new CartBean();
			cartBean.setData(currentSelectDataList);

			Bundle bundle = new Bundle();
			bundle.putSerializable("BUNDLE_ORDER_CARTBEAN", cartBean);
			Utils.startActivity(context, SubmitMultipleOrder.class, bundle);
		}
	}

	/**
	 * 判断是否是一类商品
	 * 
	 * @return true : 是同一类
	 */
	protected boolean isYiLei() {
		boolean isYiLei = true;
		// Every row is compared with the first. With tags 3, 3, 5 the check fails at index 2,
		// shows a long toast and returns false. An empty list returns true, but the only caller
		// gets here after getCurrentCartList found at least one row.
		for (int j = 0; j < currentSelectDataList.size(); j++) {
			if (currentSelectDataList.get(0).getItemTagId() != currentSelectDataList.get(j).getItemTagId()) {
				ToastUtil.showLongToast(context, "一个订单只能包含同种类别的商品");
				isYiLei = false;
				return isYiLei;
			}
		}
		return isYiLei;
	}

	/**
	 * 获取当前已经选择的购物车列表
	 * 
	 * @return 是否有选择对象
	 */
	protected boolean getCurrentCartList() {
		// Clearing first keeps repeated taps from piling up duplicates; a null cart list counts as
		// no selection.
		currentSelectDataList.clear();
		if (null != cartDataBeanList) {
			for (CartDataBean cartDataBean : cartDataBeanList) {
				if (cartDataBean.isChecked()) {
					currentSelectDataList.add(cartDataBean);
				}
			}
		} else {
			return false;
		}

		if (currentSelectDataList.size() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 清空并重新加载购物车
	 */
	@Override
	public void handle() {
		if (null != cartDataBeanList) {
			cartDataBeanList.clear();
		}
		if (null != shoppingCartAdapter) {
			shoppingCartAdapter.notifyDataSetChanged();
		}
		// Unchecking the select-all box can run the listener above, which clears every row when
		// the adapter exists and Global.checkBoxFlag is true.
		my_order_total_checkbox.setChecked(false);
		my_order_total_pay_tv.setText("0.00元");

		order_torefresh.setVisibility(View.GONE);
		doHandlerTask(900);
	}

	/**
	 * fragment切换
	 */
	@Override
	public void onResume() {
		if (resumeFlag) {
			// Reloads only while Global.currentPage is 1, and only when a long-press has not
			// cleared resumeFlag. The skipped case sets the flag back for later resumes.
			if (Global.currentPage == 1) {
				if (null != cartDataBeanList) {
					cartDataBeanList.clear();
				}
				if (null != shoppingCartAdapter) {
					shoppingCartAdapter.notifyDataSetChanged();
				}
				order_torefresh.setVisibility(View.GONE);
				doHandlerTask(900);
			}
		} else {
			resumeFlag = true;
		}
		// The select-all box and total are reset on every resume, including the one that skips the
		// reload.
		my_order_total_checkbox.setChecked(false);
		my_order_total_pay_tv.setText(StringUtils.numFormat(0.0) + "元");
		super.onResume();
	}

	/**
	 * activity 返回值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of -10 from DeleteActivity starts task 902; any other result leaves the
		// cart unchanged.
		if (-10 == resultCode) {
			doHandlerTask(902);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
