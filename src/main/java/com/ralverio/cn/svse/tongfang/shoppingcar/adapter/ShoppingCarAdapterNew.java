/*
 * Binds a shopping cart list in which the first jifenCount entries form the JiFen group and the
 * rest form the FeiJiFen group, each with its own header, select-all box, running total and
 * checkout button. Row checkboxes write the checked state into the cart items, setTotalPay
 * recomputes both totals from those items, and notifyDataSetChanged rebinds every row so that
 * headers, totals and select-all boxes follow. Selection across a whole group is carried between
 * rows by shared flags, which getView reads on each bind. Quantity buttons pass the new count to
 * ChangeCountTask through the shared currentCount field, and the item changes only after the
 * server call succeeds.
 */
package com.ralverio.cn.svse.tongfang.shoppingcar.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.NoDataJsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.cart.CartBeanNew;
import com.ralverio.cn.svse.tongfang.bean.cart.CartDataBeanNew;
import com.ralverio.cn.svse.tongfang.bean.cart.CartOthersSpecList;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.order.SubmitMultipleOrderNew;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCarAdapterNew extends BaseAdapter implements ApiInfo {

	/**
	 * The caller's list is kept by reference, and its items' checked state and quantity are
	 * changed in place. Index order decides the group, so JiFen items must come before all the
	 * others.
	 */
	private List<CartDataBeanNew> cartDataBeanList;
	// 当前选择的商品
	private List<CartDataBeanNew> currentSelectDataListJiFen = new ArrayList<>();
	/**
	 * Filled by getCurrentCartListFeiJiFen and sent to checkout by startSubmitOrderFeijifen; the
	 * JiFen list above plays the same role for the other group.
	 */
	private List<CartDataBeanNew> currentSelectDataListFeiJiFen = new ArrayList<>();
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Shared by all rows: each bind and each click re-reads it from a count TextView. The add and
	 * minus handlers leave the new value here, and ChangeCountTask captures it when it is
	 * constructed.
	 */
	private int currentCount;
	/**
	 * Both totals are written only by setTotalPay; the row that shows the JiFen total displays the
	 * stored value without recomputing it.
	 */
	private double totalPayJiFen;
	private double totalPayFeiJiFen;
	/**
	 * Set by a click on the JiFen select-all box after it was unchecked, and cleared when any row
	 * is checked. While it is true, every bound row in either group unchecks its checkbox.
	 */
	private boolean removeAll;// 是否全部取消选择
	/**
	 * Set when the group's select-all box is checked, or when getView finds every item of the
	 * group checked. Cleared when any row of that group is unchecked. While it is true, each bind
	 * checks that group's rows.
	 */
	private boolean total_check_jifen_flag;// 是否为全选全不选
	private boolean total_check_feijifen_flag;// 是否为全选全不选
	/**
	 * Number of leading list entries in the JiFen group; every index below it belongs to that
	 * group throughout this class.
	 */
	private int jifenCount;

	public ShoppingCarAdapterNew(Context context, List<CartDataBeanNew> cartDataBeanList, int jifenCount) {
		mContext = context;
		this.cartDataBeanList = cartDataBeanList;
		inflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance(context);
		this.jifenCount = jifenCount;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem, getView and setTotalPay index the list without
		// a null check.
		return cartDataBeanList == null ? 0 : cartDataBeanList.size();

	}

	@Override
	public Object getItem(int position) {
		return cartDataBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 计算积分与非积分商品合计
	public void setTotalPay() {
		System.out.println("进入setTotalPay");
		// Both totals restart from zero, so each recompute reflects only the items checked now.
		totalPayJiFen = 0;
		totalPayFeiJiFen = 0;
		for (int i = 0; i < cartDataBeanList.size(); i++) {

			if (cartDataBeanList.get(i).isChecked()) {
				// The split is by index rather than by getPay_by_point, so it relies on jifenCount
				// matching the list order.
				if (i < jifenCount) {
					totalPayJiFen = totalPayJiFen + (Double.valueOf(cartDataBeanList.get(i).getPrice()) * cartDataBeanList.get(i).getNum());
					// Rounds half up to two places after every addition. For example, price
					// "19.99" with quantity 2 gives 39.98, and then price "5.5" with quantity 1
					// gives 45.48.
					BigDecimal bigDecimal = new BigDecimal(totalPayJiFen);
					totalPayJiFen = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

				} else {
					totalPayFeiJiFen = totalPayFeiJiFen + (Double.valueOf(cartDataBeanList.get(i).getPrice()) * cartDataBeanList.get(i).getNum());
					BigDecimal bigDecimal = new BigDecimal(totalPayFeiJiFen);
					totalPayFeiJiFen = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

				}
			}
		}
	}

	// 选择积分商品
	protected boolean getCurrentCartListJiFen() {
		// Clears only its own list, then sorts every checked item into one of the two lists by
		// index. Returns true only when at least one checked item lies before jifenCount.
		currentSelectDataListJiFen.clear();
		if (cartDataBeanList != null) {
			for (int i = 0; i < cartDataBeanList.size(); i++) {
				if (cartDataBeanList.get(i).isChecked()) {
					if (i < jifenCount) {
						currentSelectDataListJiFen.add(cartDataBeanList.get(i));
					} else {
						currentSelectDataListFeiJiFen.add(cartDataBeanList.get(i));
					}

				}
			}

			return currentSelectDataListJiFen.size() != 0;

		}
		return false;
	}

	// 选择非积分商品
	protected boolean getCurrentCartListFeiJiFen() {
		// Mirrors the JiFen method: its own list is rebuilt from the checked items at or beyond
		// jifenCount, and it returns true only when that list is non-empty.
		currentSelectDataListFeiJiFen.clear();
		if (cartDataBeanList != null) {
			for (int i = 0; i < cartDataBeanList.size(); i++) {
				if (cartDataBeanList.get(i).isChecked()) {
					if (i < jifenCount) {
						currentSelectDataListJiFen.add(cartDataBeanList.get(i));
					} else {
						currentSelectDataListFeiJiFen.add(cartDataBeanList.get(i));
					}

				}
			}

			return currentSelectDataListFeiJiFen.size() != 0;

		}
		return false;
	}

	// 去积分商品结算
	protected void startSubmitOrderjifen() {
		// Sends whatever getCurrentCartListJiFen last collected, so that call must come first, as
		// it does in the exchange button's handler. The bean is stored under the
		// "BUNDLE_ORDER_CARTBEAN" key.
		CartBeanNew orderBean = new CartBeanNew();
		orderBean.setData(currentSelectDataListJiFen);
		Bundle bundle = new Bundle();
		bundle.putSerializable("BUNDLE_ORDER_CARTBEAN", orderBean);
		Utils.startActivity(mContext, SubmitMultipleOrderNew.class, bundle);
	}

	//去非积分商品页面
	protected void startSubmitOrderFeijifen() {
		// Same hand-off for the FeiJiFen selection, which getCurrentCartListFeiJiFen must have
		// refreshed just before.
		CartBeanNew orderBean = new CartBeanNew();
		orderBean.setData(currentSelectDataListFeiJiFen);
		Bundle bundle = new Bundle();
		bundle.putSerializable("BUNDLE_ORDER_CARTBEAN", orderBean);
		Utils.startActivity(mContext, SubmitMultipleOrderNew.class, bundle);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CartDataBeanNew cartDataBean = cartDataBeanList.get(position);
		System.out.println("刚进入getview" + cartDataBean.getNum());
		// convertView is ignored and a new row is inflated on every call, so the listeners and
		// spec rows added below never carry over from another position.
		convertView = inflater.inflate(R.layout.shopping_cart_item_new, null);

		//控件查找
		LinearLayout ll_jifen = (LinearLayout) convertView.findViewById(R.id.ll_jifen);
		LinearLayout ll_feijifen = (LinearLayout) convertView.findViewById(R.id.ll_feijifen);
		final CheckBox total_check_jifen = (CheckBox) convertView.findViewById(R.id.total_check_jifen);
		final CheckBox total_check_feijifen = (CheckBox) convertView.findViewById(R.id.total_check_feijifen);
		final TextView tv_heji_price_jifen = (TextView) convertView.findViewById(R.id.tv_heji_price_jifen);
		final TextView tv_heji_price_feijifen = (TextView) convertView.findViewById(R.id.tv_heji_price_feijifen);
		RelativeLayout rl_zhifu = (RelativeLayout) convertView.findViewById(R.id.rl_zhifu);
		RelativeLayout rl_jifenduihuan = (RelativeLayout) convertView.findViewById(R.id.rl_jifenduihuan);
		ImageView shoppingCarPic = (ImageView) convertView.findViewById(R.id.shopping_car_pic);
		TextView shoppingCarName = (TextView) convertView.findViewById(R.id.shopping_car_name);
		TextView shoppingCarPay = (TextView) convertView.findViewById(R.id.shopping_car_pay);
		final TextView shoppingCartCount = (TextView) convertView.findViewById(R.id.shopping_cart_count);
		TextView shoppingCartAdd = (TextView) convertView.findViewById(R.id.shopping_cart_add);
		final TextView shoppingCartMin = (TextView) convertView.findViewById(R.id.shopping_cart_min);
		final CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
		TextView tv_jifenduihuan = (TextView) convertView.findViewById(R.id.tv_jifenduihuan);
		TextView tv_feijifenzhifu = (TextView) convertView.findViewById(R.id.tv_feijifenzhifu);
		LinearLayout shopping_car_select_ll = (LinearLayout) convertView.findViewById(R.id.shopping_car_select_ll);
		RelativeLayout shopping_car_count_rl = (RelativeLayout) convertView.findViewById(R.id.shopping_car_count_rl);

		//购物商品属性
		List<CartOthersSpecList> cartOthersSpecLists = cartDataBean.getSpecList();
		// Appends one small view per spec entry, showing its name and value; getSpecList must not
		// return null.
		for (CartOthersSpecList cartOthersSpecList : cartOthersSpecLists) {
			View mainpageOrderItemNewShopView = LayoutInflater.from(mContext).inflate(R.layout.mainpage_order_item_new_shop, null);
			TextView goodsspec_content_goodsspec_content = (TextView) mainpageOrderItemNewShopView.findViewById(R.id.goodsspec_content);
			goodsspec_content_goodsspec_content.setText(cartOthersSpecList.getName() + "：" + cartOthersSpecList.getValue());
			mainpageOrderItemNewShopView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			shopping_car_select_ll.addView(mainpageOrderItemNewShopView);
		}

		// 立即兑换
		tv_jifenduihuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 去结算
				if (getCurrentCartListJiFen()) {
					startSubmitOrderjifen();
				} else {
					ToastUtil.showShortToast(mContext, "请选择商品~");
				}
			}
		});

		// 非积分商品支付
		tv_feijifenzhifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("点击支付按钮");
				// 去结算
				if (getCurrentCartListFeiJiFen()) {
					startSubmitOrderFeijifen();
				} else {
					ToastUtil.showShortToast(mContext, "请选择商品~");
				}
			}
		});

		//购物车类型为积分商品
		if (cartDataBean.getPay_by_point() == 1) {

			//被选择积分商品在第一位
			if (position == 0) {
				ll_jifen.setVisibility(View.VISIBLE);
				ll_feijifen.setVisibility(View.GONE);
			} else {
				ll_jifen.setVisibility(View.GONE);
				ll_feijifen.setVisibility(View.GONE);
			}
			//结算部分，兑换，选择产品为最后一个且兑换积分则积分兑换可见，支付不可见
			if (position == jifenCount - 1) {
				rl_jifenduihuan.setVisibility(View.VISIBLE);
				rl_zhifu.setVisibility(View.GONE);
			} else {
				rl_jifenduihuan.setVisibility(View.GONE);
				rl_zhifu.setVisibility(View.GONE);
			}

			//非积分商品刚好在积分商品同级别后
		} else {
			// The first non-JiFen row sits at index jifenCount, so it carries the FeiJiFen header.
			if (position == jifenCount) {
				ll_jifen.setVisibility(View.GONE);
				ll_feijifen.setVisibility(View.VISIBLE);
			} else {
				ll_jifen.setVisibility(View.GONE);
				ll_feijifen.setVisibility(View.GONE);
			}
			//结算部分，最后一个商品则支付可见，兑换不可见
			if (position == cartDataBeanList.size() - 1) {
				rl_jifenduihuan.setVisibility(View.GONE);
				rl_zhifu.setVisibility(View.VISIBLE);
			} else {
				rl_jifenduihuan.setVisibility(View.GONE);
				rl_zhifu.setVisibility(View.GONE);
			}
		}

		imageLoader.DisplayImage(cartDataBean.getImage_default(), shoppingCarPic);
		shoppingCarName.setText(cartDataBean.getName());
		shoppingCarPay.setText(cartDataBean.getPrice());
		shoppingCartCount.setText(cartDataBean.getNum() + "");
		shoppingCartCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		shopping_car_count_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		//单个选择商品
		if (cartDataBean.isChecked()) {
			// The initial state is set before the listener is attached, so binding does not fire
			// it. Later setChecked calls in this method come after the listener and do fire it.
			checkbox.setChecked(true);
		} else {
			checkbox.setChecked(false);

		}

		// Every change to a row, whether from the user or from code, writes into the item,
		// recomputes both totals and rebinds the whole list. Unchecking clears that group's
		// select-all flag, and checking cancels removeAll.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == false) {
					if (position < jifenCount) {
						total_check_jifen_flag = false;
					} else {
						total_check_feijifen_flag = false;
						notifyDataSetChanged();
					}
				} else {
					removeAll = false;

				}
				cartDataBean.setChecked(isChecked);
				setTotalPay();
				notifyDataSetChanged();
			}
		});

		//积分选择商品全选按钮
		total_check_jifen.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking sets the flag, and rebinds only if the flag was not already set. Each
				// JiFen row's next bind then checks its own box, and that box's listener marks the
				// item.
				if (isChecked == true) {
					boolean wasChecked = total_check_jifen_flag;
					total_check_jifen_flag = true;
					total_check_jifen.setChecked(true);
					if (!wasChecked) {
						notifyDataSetChanged();
					}
				} else {
					// Unchecking does not deselect items at once. It installs a click listener, so
					// a later click sets removeAll, which unchecks every row on the next bind.
					total_check_jifen.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							removeAll = true;
							notifyDataSetChanged();
						}
					});
				}
			}
		});

		// 非积分选择商品全选按钮
		total_check_feijifen.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					if (!total_check_feijifen_flag) {
						total_check_feijifen_flag = true;
						notifyDataSetChanged();
					}
				} else {
					// For this group, the later click unchecks the items from jifenCount onward
					// directly, then clears the flag and recomputes the totals.
					total_check_feijifen.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							for (int i = jifenCount; i < cartDataBeanList.size(); i++) {
								cartDataBeanList.get(i).setChecked(false);
							}
							total_check_feijifen_flag = false;
							setTotalPay();
							notifyDataSetChanged();
						}
					});
				}
			}
		});

		// 全部取消选择时，单个商品取消勾选
		if (removeAll) {
			// Runs after the row listener is attached, so unchecking here also writes the item and
			// recomputes the totals.
			checkbox.setChecked(false);
		}

		// 全部选择操作
		if (!total_check_jifen_flag) {
			// The flag, not the box's own state, decides the group box and, for rows of that
			// group, the row box; checking a row here fires its listener and marks the item.
			total_check_jifen.setChecked(false);
		} else {
			total_check_jifen.setChecked(true);
			if (position < jifenCount) {
				checkbox.setChecked(true);
			}

		}

		// 全部选择操作
		if (!total_check_feijifen_flag) {
			total_check_feijifen.setChecked(false);
		} else {
			total_check_feijifen.setChecked(true);
			if (position >= jifenCount) {
				checkbox.setChecked(true);
			}

		}

		// Only the last JiFen row shows the JiFen total, using the value from the last
		// setTotalPay. Every other row recomputes and writes the FeiJiFen total, which is visible
		// only in the row that shows the pay footer.
		if (position == jifenCount - 1) {
			tv_heji_price_jifen.setText(totalPayJiFen + "分");
			System.out.println("刚开始显示==" + tv_heji_price_jifen.getText());
		} else {
			setTotalPay();
			tv_heji_price_feijifen.setText(totalPayFeiJiFen + "元");
		}

		// The minus button is styled as disabled at a count of 1, the same floor the minus handler
		// enforces.
		currentCount = Integer.valueOf(shoppingCartCount.getText().toString());
		if (currentCount == 1) {
			// 设置背景图片
			shoppingCartMin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_grey_drawable));
			// 设置字体颜色
			shoppingCartMin.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			shoppingCartMin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_white_drawable));
			// 设置字体颜色
			shoppingCartMin.setTextColor(mContext.getResources().getColor(R.color.text_black));
		}
		// 加
		shoppingCartAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentCount = Integer.valueOf(shoppingCartCount.getText().toString());
				// Stops at the stock reported by getStore; otherwise currentCount is raised before
				// the task is built, because the task copies it on construction. For example, a
				// count of 3 with stock 5 sends 4, while a count of 5 with stock 5 only shows the
				// toast.
				if (currentCount >= cartDataBean.getStore()) {
					ToastUtil.showShortToast(mContext, "库存不足~");

				} else {
					currentCount = currentCount + 1;
					String[] parms = { cartDataBean.getProduct_id() + "", cartDataBean.getCart_id() + "" };
					ChangeCountTask changeCountTask = new ChangeCountTask();
					changeCountTask.setTextView(shoppingCartCount);
					changeCountTask.setCartDataBean(cartDataBean);
					changeCountTask.execute(parms);
					if (currentCount == 1) {
						// 设置背景图片
						shoppingCartMin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_grey_drawable));
						// 设置字体颜色
						shoppingCartMin.setTextColor(mContext.getResources().getColor(R.color.white));
					} else {
						shoppingCartMin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_white_drawable));
						// 设置字体颜色
						shoppingCartMin.setTextColor(mContext.getResources().getColor(R.color.text_black));
					}
				}

			}
		});
		// 减
		shoppingCartMin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentCount = Integer.valueOf(shoppingCartCount.getText().toString());
				// Decrements only above 1, so this button never brings a quantity to 0.
				if (currentCount > 1) {
					currentCount = currentCount - 1;
					String[] parms = { cartDataBean.getProduct_id() + "", cartDataBean.getCart_id() + "" };
					ChangeCountTask changeCountTask = new ChangeCountTask();
					changeCountTask.setTextView(shoppingCartCount);
					changeCountTask.setCartDataBean(cartDataBean);
					changeCountTask.execute(parms);
					// The button is restyled from the requested count right away, even though the
					// displayed number changes only once the server call succeeds.
					if (currentCount == 1) {
						// 设置背景图片
						shoppingCartMin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_grey_drawable));
						// 设置字体颜色
						shoppingCartMin.setTextColor(mContext.getResources().getColor(R.color.white));
					} else {
						shoppingCartMin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rec_btn_small_corner_left_light_white_drawable));
						// 设置字体颜色
						shoppingCartMin.setTextColor(mContext.getResources().getColor(R.color.text_black));
					}
				}

			}
		});

		//积分选择商品操作
		getCurrentCartListJiFen();
		// When every JiFen item is checked, the group box is checked on the header row and the
		// flag is set. The rebind happens only when the flag was off, which stops this from
		// refreshing on every bind.
		if (currentSelectDataListJiFen.size() != 0) {
			if (currentSelectDataListJiFen.size() == jifenCount) {

				if (position == 0) {
					total_check_jifen.setChecked(true);
				}
				if (!total_check_jifen_flag) {
					total_check_jifen_flag = true;
					notifyDataSetChanged();
				}
			}

		}

		//非积分选择商品操作
		getCurrentCartListFeiJiFen();
		if (currentSelectDataListFeiJiFen.size() != 0) {
			// Same test for the FeiJiFen group, whose size is the list size minus jifenCount; its
			// header row is at position jifenCount.
			if (currentSelectDataListFeiJiFen.size() == cartDataBeanList.size() - jifenCount) {

				if (position == jifenCount) {
					total_check_feijifen.setChecked(true);
				}
				if (!total_check_feijifen_flag) {
					total_check_feijifen_flag = true;
					notifyDataSetChanged();
				}
			}

		}

		System.out.println("getview最后==" + cartDataBeanList.get(position).getNum());

		return convertView;
	}

	/**
	 * 修改数量的异步任务
	 */

	class ChangeCountTask extends AsyncTask<String, Void, String> {

		/**
		 * Both fields are set by the click handler before execute, and onPostExecute writes
		 * through them.
		 */
		private TextView textView;
		private CartDataBeanNew cartDataBean;
		/**
		 * Being final, the value is fixed for the task's lifetime. The same number is sent to the
		 * server and written back on success, even if other rows change currentCount in the
		 * meantime.
		 */
		private final int count = currentCount;

		@Override
		protected String doInBackground(String... params) {
			// Sends the new quantity, the product and cart ids from params in that order, and the
			// current user id. Returns the raw response text for onPostExecute.
			NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
			// The quantity comes from the adapter-wide currentCount, so the click handler must set
			// it before creating the task. Whatever it holds when the task is created is what gets sent.
			httpArgs.put("num", count + "");
			httpArgs.put("productId", params[0]);
			httpArgs.put("cartId", params[1]);
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			return NetAide.getJsonByPara(httpArgs, "cart/biz/updateCartNum");
		}

		@Override
		protected void onPostExecute(String result) {
			// The TextView and the item change only when checkJsonData accepts the response;
			// otherwise the row keeps showing the old count. On success, the totals are recomputed
			// from the new quantity before the list rebinds.
			NoDataJsonBaseBean noDataJsonBaseBean = JsonUtils.getJsonBean(mContext, result, NoDataJsonBaseBean.class);
			if (JsonUtils.checkJsonData(mContext, noDataJsonBaseBean, true, false)) {
				textView.setText(count + "");
				cartDataBean.setNum(count);
				setTotalPay();
				notifyDataSetChanged();

			}

		}

		public TextView getTextView() {
			return textView;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}

		public CartDataBeanNew getCartDataBean() {
			return cartDataBean;
		}

		public void setCartDataBean(CartDataBeanNew cartDataBean) {
			this.cartDataBean = cartDataBean;
		}

	}

}
