/*
 * Shows the signed-in user's cart as a list and lets the user open or delete an item, with work
 * keyed by task id: 900 loads the cart and 902 deletes currentCartDataBean. onTask sends the user
 * id to the server for either id, onAfterTaskGetBean parses the JSON reply, and onAfterTaskAction
 * updates the list. Items paid by points are moved to the front of the list. A long press stores
 * the pressed item and opens DeleteActivity, and its result decides whether task 902 runs.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.NoDataJsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.cart.CartBeanNew;
import com.ralverio.cn.svse.tongfang.bean.cart.CartDataBeanNew;
import com.ralverio.cn.svse.tongfang.bean.mainpage.GoodsBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.mainpage.GoodsDetailsNew;
import com.ralverio.cn.svse.tongfang.shoppingcar.adapter.ShoppingCarAdapterNew;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCarActivity extends CommonBaseActivity {

	@TAInjectView(id = R.id.shopping_car_listview)
	public ListView shopping_car_listview;
	@TAInjectView(id = R.id.order_torefresh)
	public TextView order_torefresh;

	@TAInjectView(id = R.id.titletext)
	public TextView titletext;
	@TAInjectView(id = R.id.button_left)
	public TextView button_left;

	@TAInjectView(id = R.id.order_torefresh_progressbar)
	public ProgressBar order_torefresh_progressbar;

	private ShoppingCarAdapterNew shoppingCartAdapter;
	private CartBeanNew cartBean;
	private List<CartDataBeanNew> cartDataBeanList;
	/**
	 * The list the adapter shows, with point-paid items first; both click listeners index it by
	 * list position.
	 */
	private List<CartDataBeanNew> cartDataBeanListNew;
	private CartDataBeanNew currentCartDataBean;

	/**
	 * False only from a long press until the next onResume, so returning from DeleteActivity skips
	 * one reload.
	 */
	private boolean resumeFlag = true;

	@Override
	public int setLayoutId() {
		return R.layout.fragment_shopingcar_new;
	}

	@Override
	public void initView() {
		titletext.setText("购物车");
		button_left.setVisibility(View.VISIBLE);
	}

	@Override
	public void initDataAfter() {
		// Loads the cart once the data setup has run.
		doHandlerTask(900);
	}

	@Override
	public void initDataBefore() {

	}

	@Override
	public void setViewAction() {

		shopping_car_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// 购物车列表item的点击监听事件
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(mContext,
								GoodsDetailsNew.class);

						intent.putExtra("hD_BUY_JIFEN", "83");
						Bundle bundle = new Bundle();
						// Copies only name, price, id and thumbnail from the cart row into a
						// GoodsBean for the detail screen.
						GoodsBean productsDataBean = new GoodsBean();
						productsDataBean
								.setName(cartDataBeanListNew.get(position)
										.getName());
						productsDataBean
								.setPrice(Double.valueOf((cartDataBeanListNew
										.get(position).getPrice())));
						productsDataBean
								.setGoods_id(cartDataBeanListNew.get(position)
										.getGoods_id());
						productsDataBean
								.setThumbnail(cartDataBeanListNew.get(position)
										.getImage_default());
						bundle.putSerializable("BUNDLE_GOODS_BEAN",
								productsDataBean);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

		shopping_car_listview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Stops the resume after DeleteActivity from clearing cartDataBeanListNew,
						// which would drop currentCartDataBean before task 902 removes it.
						resumeFlag = false;
						currentCartDataBean = cartDataBeanListNew
								.get(position);
						Intent intent = new Intent();
						intent.setClass(mContext, DeleteActivity.class);
						// onActivityResult checks only the result code, not this request code.
						startActivityForResult(intent, 01);
						// Returning true consumes the long press, so the item click listener does
						// not also fire.
						return true;
					}
				});

	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		order_torefresh_progressbar.setVisibility(View.VISIBLE);
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... objects)
			throws Exception {
		// Stays null for any task id other than 900 or 902.
		String jsonSbue = null;
		NetAide.HttpArgs args = new NetAide.HttpArgs();
		if (900 == taskId) {

			String userCartId = Utils.getUserId(mContext);
			args.put("userCookieId", userCartId);
			jsonSbue = NetAide.getJsonByPara(args, "cart/query/list");
		} else if (902 == taskId) { // 删除购物车

			String userCartId = Utils.getUserId(mContext);
			args.put("userCookieId", userCartId);
			// The cart id comes from the item saved by the last long press.
			args.put("cartId", currentCartDataBean.getCart_id() + "");

			jsonSbue = NetAide.getJsonByPara(args, "cart/tran/deleteItem");
		}
		return jsonSbue;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String jsonStr, int taskId) {
		// Hides the progress bar that onBeforeTask showed.
		order_torefresh_progressbar.setVisibility(View.GONE);
		JsonBaseBean jsonBaseBean = null;
		if (900 == taskId) {
			cartBean = JsonUtils.getJsonBean(mContext, jsonStr,
					CartBeanNew.class);
			// Kept in a field because onAfterTaskAction reads its data list.
			jsonBaseBean = cartBean;
		} else if (902 == taskId) {
			jsonBaseBean = JsonUtils.getJsonBean(mContext, jsonStr,
					NoDataJsonBaseBean.class);
		}
		return jsonBaseBean;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (900 == taskId) {
			cartDataBeanList = cartBean.getData();
			cartDataBeanListNew = new ArrayList<CartDataBeanNew>();
			if (cartDataBeanList != null) {

				order_torefresh.setVisibility(View.GONE);
				shopping_car_listview.setVisibility(View.VISIBLE);
				// Example: rows A (points), B, C (points) give a new list [A, C] and jifenCount 2;
				// removing A and C from the original leaves [B], which is appended to give [A, C,
				// B].
				for (int i = 0; i < cartDataBeanList.size(); i++) {
					if (cartDataBeanList.get(i).getPay_by_point() == 1) {
						cartDataBeanListNew.add(cartDataBeanList.get(i));
					}
				}
				int jifenCount = cartDataBeanListNew.size();

				for (int j = 0; j < cartDataBeanListNew.size(); j++) {
					// Removes by equals from the parsed bean's own list, leaving only items not
					// paid by points.
					cartDataBeanList.remove(cartDataBeanListNew.get(j));
				}

				for (int k = 0; k < cartDataBeanList.size(); k++) {
					cartDataBeanListNew.add(cartDataBeanList.get(k));

				}
				// The adapter receives the reordered list and the number of point-paid rows at its
				// front.
				shoppingCartAdapter = new ShoppingCarAdapterNew(mContext,
						cartDataBeanListNew, jifenCount);
				shopping_car_listview.setAdapter(shoppingCartAdapter);
			} else {
				// With no data list, the refresh prompt is shown in place of the list.
				order_torefresh.setVisibility(View.VISIBLE);
				shopping_car_listview.setVisibility(View.GONE);
			}

		} else if (902 == taskId) {
			// Removes the deleted item locally by equals before the screen restarts.
			cartDataBeanListNew.remove(currentCartDataBean);

			if (shoppingCartAdapter != null) {
				shoppingCartAdapter.notifyDataSetChanged();
				if (cartDataBeanListNew.size() == 0) {
					order_torefresh.setVisibility(View.VISIBLE);
				}
				// Relaunches this screen with no transition animation and finishes the current
				// one, so the new instance loads the cart again from the server.
				Intent intent =new Intent(mContext, ShoppingCarActivity.class);
				startActivity(intent);
				ShoppingCarActivity.this.overridePendingTransition(0, 0);
				finish();
			}
		}

	}

	@Override
	public void onResume() {

		System.out.println("进入resume");
		if (resumeFlag) {
			// Empties the shown list before reloading, so the adapter sees no rows while task 900
			// runs.
			if (cartDataBeanListNew != null) {
				cartDataBeanListNew.clear();

			}

			if (shoppingCartAdapter != null) {
				System.out.println("shoppingCartAdapter != null");
				shoppingCartAdapter.notifyDataSetChanged();
			}

			order_torefresh.setVisibility(View.GONE);
			doHandlerTask(900);

		} else {
			// Resets the flag so that only the one resume after a long press skips the reload.
			resumeFlag = true;
		}

		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of -10 starts the delete; any other result, such as a back press,
		// leaves the cart unchanged.
		if ((-10) == resultCode) {
			doHandlerTask(902);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
