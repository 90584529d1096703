/*
 * Shows a compact details page for one goods item passed in the intent, lets the user pick one
 * value for each spec and a quantity, and then either adds it to the cart or opens order
 * submission. Loading is a chain of tasks: 701 fetches base info and builds the spec choices, and
 * its completion starts 702, which fetches the product list with per-product stock. Each spec tap
 * records the choice in goodsSpecSelectMap and orderInfoMap. Once every spec has a choice, the
 * product whose spec value ids contain all choices sets store and productId. Those two fields and
 * the count text decide whether the plus button, add-to-cart (task 703) or buy-now may go ahead.
 */
package com.ralverio.cn.svse.tongfang.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.AddGoodsBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GalleryBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsDetailsBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsProductBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsProductDataBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsSpecBean;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.GoodsSpecValue;
import com.ralverio.cn.svse.tongfang.bean.goodsdetails.SerializableMap;
import com.ralverio.cn.svse.tongfang.bean.mainpage.GoodsBean;
import com.ralverio.cn.svse.tongfang.frame.ShoppingCarActivity;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.login.LoginActivity;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.CustomDigitalClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品详情
 */
public class GoodsDetailsNewShort extends CommonBaseActivity {

	// 判断商品是否为限时购标志 1.是限时购商品，进入生成订单页面后，积分或现金支付有隐藏或显示操作
	private String hD_BUY_JIFEN;
	// 限时时钟
	@TAInjectView(id = R.id.mainpage_goods_customdigitalclock)
	public CustomDigitalClock mainpage_goods_customdigitalclock;
	@TAInjectView(id = R.id.mainpage_goodsdetails_webdetails_ll)
	public LinearLayout mainpage_goodsdetails_webdetails_ll;
	@TAInjectView(id = R.id.main_page_product_name)
	public TextView main_page_product_name;
	// 立即購買
	@TAInjectView(id = R.id.mainpage_goodsdetails_buynow)
	public TextView mainpage_goodsdetails_buynow;
	// 加入購物車
	@TAInjectView(id = R.id.goodsdetails_add_shoppingcar)
	public TextView goodsdetails_add_shoppingcar;
	@TAInjectView(id = R.id.mainpage_goodsspec_ll)
	public LinearLayout mainpage_goodsspec_ll;
	@TAInjectView(id = R.id.mainpage_goodsdetails_add)
	public TextView mainpage_goodsdetails_add;
	@TAInjectView(id = R.id.mainpage_goodsdetails_min)
	public TextView mainpage_goodsdetails_min;
	@TAInjectView(id = R.id.mainpage_goodsdetails_count)
	public TextView mainpage_goodsdetails_count;
	@TAInjectView(id = R.id.mainpage_goods_price)
	public TextView mainpage_goods_price;
	@TAInjectView(id = R.id.mainpage_goods_buycount_tv)
	public TextView mainpage_goods_buycount_tv;
	@TAInjectView(id = R.id.mainpage_goods_day_tv)
	public TextView mainpage_goods_day_tv;
	@TAInjectView(id = R.id.mainpage_goods_scrollview)
	public ScrollView mainpage_goods_scrollview;
	// 加载进度框
	@TAInjectView(id = R.id.loading_ll)
	public LinearLayout loading_ll;
	private ImageLoader imageLoader;
	// 传入的商品信息，显示数据使用
	private GoodsBean productsDataBean;
	/**
	 * Parsed result of task 701; the spec list in it is the reference count for deciding whether
	 * every spec has been chosen.
	 */
	private GoodsDetailsBean goodsDetailsBean;

	// 获取商品库存时使用
	private GoodsProductBean goodsProductBean;
	// 生成订单所需信息
	private Map<String, String> orderInfoMap = new HashMap<String, String>();
	/**
	 * Image-type spec views keyed by spec name plus spec value id; a spec "颜色" with value id 5
	 * gives the key "颜色5".
	 */
	private Map<String, ImageView> goodsSpecMap = new HashMap<String, ImageView>();
	/**
	 * Text-type spec views, keyed the same way as goodsSpecMap.
	 */
	private Map<String, TextView> goodsSpecMap2 = new HashMap<String, TextView>();
	/**
	 * Spec name to chosen spec value id, at most one entry per spec; its size equal to the spec
	 * count means every spec is chosen.
	 */
	private Map<String, Integer> goodsSpecSelectMap = new HashMap<String, Integer>();
	/**
	 * Stock of the matched product, set by getStoreFromProduct; 0 until a full selection matches a
	 * product.
	 */
	private int store;
	/**
	 * Product id of the matched product, or -1 when none matched; sent with add-to-cart and
	 * buy-now.
	 */
	private int productId;
	/**
	 * Request code for SubmitOrder; onActivityResult only reacts to results carrying it.
	 */
	private int REQUEST_CODE = 1000;

	// 获取请求布局
	@Override
	public int setLayoutId() {
		// Android only accepts window features requested before the content view is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		return R.layout.mainpage_goodsdetails_new_short;
	}

	// 找到布局XML的控件，并且进行初始化操作
	@Override
	public void initView() {
	}

	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so a tap on an area
	 * without a handler closes the page.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
		return true;
	}

	@Override
	public void initDataAfter() {
		// The clock is bound to the day label before the first task runs.
		mainpage_goods_customdigitalclock
				.setTextView(mainpage_goods_day_tv);
		// Starts the load chain; task 702 is only issued after 701 has completed.
		doHandlerTask(701);
	}

	// 主要用于初始化子类的变量或初始化显示数据
	@Override
	public void initDataBefore() {
		// Called before data is shown, so the scroll view starts at the top.
		mainpage_goods_scrollview.smoothScrollTo(0, 0);
		imageLoader = ImageLoader.getInstance(mContext);
		// 1.限时购商品
		hD_BUY_JIFEN = getIntent().getStringExtra("hD_BUY_JIFEN");
		// The caller must supply BUNDLE_GOODS_BEAN; the price, name and every request below read
		// goods_id and other values from it.
		productsDataBean = (GoodsBean) getIntent().getSerializableExtra(
				"BUNDLE_GOODS_BEAN");
		mainpage_goods_price
				.setText(productsDataBean.getPrice() + "元");
		main_page_product_name.setText(productsDataBean.getName());
	}

	// View的一些事件，用于初始化显示数据后使用
	@Override
	public void setViewAction() {
		// Only the web details row is clickable at first; the buy, cart and count buttons are
		// wired in setMyViewAction once task 701 has built the specs.
		mainpage_goodsdetails_webdetails_ll.setOnClickListener(this);
	}

	// View的一些事件，用于初始化显示数据后使用
	protected void setMyViewAction() {
		// Registered after the spec list exists, because these handlers read goodsDetailsBean and
		// its spec count.
		mainpage_goodsdetails_buynow.setOnClickListener(this);
		goodsdetails_add_shoppingcar.setOnClickListener(this);
		mainpage_goodsdetails_add.setOnClickListener(this);
		mainpage_goodsdetails_min.setOnClickListener(this);

	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// Hidden again in onAfterTaskGetBean for every task id.
		loading_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		// Stays null for any task id other than 701, 702 or 703.
		String result = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		// Task ids here match those handled in onAfterTaskGetBean and onAfterTaskAction.
		if (701 == taskId) {
			httpArgs.put("goodsId", productsDataBean.getGoods_id()
					+ "");
			httpArgs.put("userCookieId", Utils.getUserId(this));
			result = NetAide.getJsonByPara(httpArgs, "goods/query/baseInfo");
		} else if (702 == taskId) {
			// Same arguments as 701, but sent through getJsonByPara1 with a full service path.
			httpArgs.put("goodsId", productsDataBean.getGoods_id()
					+ "");
			httpArgs.put("userCookieId", Utils.getUserId(this));
			result = NetAide.getJsonByPara1(httpArgs,
					"/service/goods/query/productList.do");
		} else if (703 == taskId) {
			// The product id comes from the last full spec match; the quantity is read straight
			// from the count label.
			httpArgs.put("cartFlag", "1");
			httpArgs.put("productId", productId + "");
			httpArgs.put("num", mainpage_goodsdetails_count.getText()
					.toString());
			// haveSpec is "0" when nothing is selected; checkCount already blocks the request
			// unless every spec is selected.
			if (goodsSpecSelectMap.keySet().size() == 0) {
				httpArgs.put("haveSpec", "0");
			} else {
				httpArgs.put("haveSpec", "1");
			}
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			result = NetAide.getJsonByPara(httpArgs, "cart/biz/addGoods");
		}
		return result;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
	}

	// View的一些事件，用于初始化显示数据后使用
	@Override
	public void onClick(View v) {
		// Handles every registered button; the count label is the single source of the quantity.
		switch (v.getId()) {
		// 点击购物车按钮
		case R.id.iv_shopping_car:
			Intent intent = new Intent(mContext, ShoppingCarActivity.class);
			startActivity(intent);
			break;
		case R.id.mainpage_goodsdetails_webdetails_ll:
			Bundle bundle = new Bundle();
			// The id is passed as a string, built from the goods bean given in the intent.
			bundle.putString("BUNDLE_GOODS_ID", productsDataBean.getGoods_id() + "");
			Utils.startActivity(mContext, ShowGoodsDetails.class, bundle);
			break;
		// 点击减按钮
		case R.id.mainpage_goodsdetails_min:
			String currentCountStr2 = mainpage_goodsdetails_count.getText()
					.toString();
			// The label only ever holds digits written by this class, so the parse succeeds.
			int currentCountInt2 = Integer.valueOf(currentCountStr2);
			// The count never drops below 1; pressing minus at 1 changes nothing.
			if (currentCountInt2 > 1) {
				currentCountInt2--;
				mainpage_goodsdetails_count.setText(currentCountInt2 + "");
				// At 1 the minus button turns grey with white text, above 1 it is white with black
				// text.
				if (currentCountInt2 == 1) {
					mainpage_goodsdetails_min
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.rec_btn_small_corner_left_light_grey_drawable));
					mainpage_goodsdetails_min.setTextColor(getResources()
							.getColor(R.color.white));
				} else {
					mainpage_goodsdetails_min.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.rec_btn_small_corner_left_light_white_drawable));
					mainpage_goodsdetails_min.setTextColor(getResources().getColor(R.color.text_black));
				}
			}
			break;
		// 点击加按钮
		case R.id.mainpage_goodsdetails_add:
			String currentCountStr = mainpage_goodsdetails_count.getText()
					.toString();
			int currentCountInt = Integer.valueOf(currentCountStr);
			// Increasing is refused until every spec is chosen, since stock is only known per
			// matched product.
			int currentSize = goodsSpecSelectMap.keySet().size();
			int totalSize = goodsDetailsBean.getData().getGoodsSpec().size();
			if (currentSize != totalSize) {
				ToastUtil.showShortToast(mContext, "请选择产品类型");
				return;
			}
			// With store 3 and count 3 the toast shows and the count stays 3; with count 2 it
			// becomes 3.
			if (currentCountInt >= store) {
				ToastUtil.showShortToast(mContext, "商品库存不足");
				return;
			}
			// Same styling rule as the minus branch: grey at 1, white otherwise.
			currentCountInt++;
			mainpage_goodsdetails_count.setText(currentCountInt + "");
			if (currentCountInt == 1) {
				mainpage_goodsdetails_min
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.rec_btn_small_corner_left_light_grey_drawable));
				mainpage_goodsdetails_min.setTextColor(getResources()
						.getColor(R.color.white));
			} else {
				mainpage_goodsdetails_min.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.rec_btn_small_corner_left_light_white_drawable));
				mainpage_goodsdetails_min.setTextColor(getResources().getColor(R.color.text_black));
			}
			break;
		// 点击加入购物车
		case R.id.goodsdetails_add_shoppingcar:
			// hasLogin opens the login page when it fails, and checkCount shows its own toast, so
			// nothing else is needed on failure.
			if (hasLogin()) {
				if (checkCount()) {
					doHandlerTask(703);
				}
			}
			break;
		// 点击立即购买
		case R.id.mainpage_goodsdetails_buynow:
			if (hasLogin()) {
				if (checkCount()) {
					// Collects everything SubmitOrder needs: quantity, matched product id, spec
					// name to value text, name, thumbnail and price.
					SerializableMap serializableMap = new SerializableMap();
					serializableMap.setCount(mainpage_goodsdetails_count
							.getText().toString() + "");
					serializableMap.setProductId(productId + "");
					serializableMap.setOrderMap(orderInfoMap);
					serializableMap.setName(productsDataBean.getName());
					serializableMap.setIamgeUrl(productsDataBean
							.getThumbnail());
					serializableMap.setPrice(productsDataBean
							.getPrice() + "");
					Bundle buyBundle = new Bundle();
					buyBundle.putSerializable("BUNDLE_ORDER_MAP",
							serializableMap);
					/**
					 * 2.积分或现金支付有隐藏或显示操作
					 */
					buyBundle.putString("hD_BUY_JIFEN", hD_BUY_JIFEN);
					// The result returns to onActivityResult under REQUEST_CODE.
					Utils.startActivityForResult(mContext,SubmitOrder.class,
							buyBundle, REQUEST_CODE);
					// Adds this page to the shared buyActivityList held by MyApplication.
					MyApplication.buyActivityList.add(this);
				}
			}
			break;
		}
	}

	/**
	 * A user counts as logged in when Utils.getUserId returns a non-empty id; otherwise a toast
	 * shows and LoginActivity opens.
	 */
	private boolean hasLogin() {
		String userId = Utils.getUserId(mContext);
		boolean hasLogin = true;
		if (StringUtils.isEmpty(userId)) {
			hasLogin = false;
			ToastUtil.showShortToast(mContext, "请先登录~");
			Utils.startActivity(mContext, LoginActivity.class);
		}
		return hasLogin;
	}

	/**
	 * 判断数量
	 * 
	 * @return
	 */
	private boolean checkCount() {
		// Checks run in order and only the first failing one shows a toast: missing spec, then a
		// count of "0", then zero stock.
		boolean checkBoolean = false;
		int currentSize = goodsSpecSelectMap.keySet().size();
		int totalSize = goodsDetailsBean.getData().getGoodsSpec().size();
		// Comparing sizes works because goodsSpecSelectMap holds one key per spec name.
		if (currentSize != totalSize) {
			ToastUtil.showShortToast(mContext, "请选择产品类型");
		} else if (StringUtils.equals("0", mainpage_goodsdetails_count
				.getText().toString())) {
			ToastUtil.showShortToast(mContext, "请选择购买数量");
		} else if (store == 0) {
			ToastUtil.showShortToast(mContext, "商品库存不足");
		} else {
			checkBoolean = true;
		}
		return checkBoolean;
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
		JsonBaseBean jsonBaseBean = null;
		// Hidden for every task, including when the result cannot be parsed.
		loading_ll.setVisibility(View.GONE);
		// Each parsed bean is also kept in a field where later steps read it, except the
		// add-to-cart bean, which is only returned.
		if (701 == taskId) {
			goodsDetailsBean = JsonUtils.getJsonBean(
					mContext, result, GoodsDetailsBean.class);
			jsonBaseBean = goodsDetailsBean;
		} else if (702 == taskId) {
			goodsProductBean = JsonUtils.getJsonBean(
					mContext, result, GoodsProductBean.class);
			jsonBaseBean = goodsProductBean;
		}else if (703 == taskId) {
			AddGoodsBean addGoodsBean = JsonUtils.getJsonBean(
					mContext, result, AddGoodsBean.class);
			jsonBaseBean = addGoodsBean;
		}
		return jsonBaseBean;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (701 == taskId) {
			// Image views are created and loaded for each gallery entry.
			List<GalleryBean> galleryList = 
					goodsDetailsBean.getData().getGalleryList();
			for (GalleryBean galleryBean : galleryList) {
				ImageView img1 = new ImageView(mContext);
				img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.DisplayImage(galleryBean.getBig(),img1);
			}			
			// The spec choices are built before the buttons are wired and before the product list
			// is requested.
			setValueList();
			setMyViewAction();
			// Second link of the load chain: per-product stock.
			doHandlerTask(702);
		} else if (702 == taskId) {
			// Needs both goodsDetailsBean from 701 and goodsProductBean from 702, so it runs only
			// here.
			calculateCount();
			// For goods without specs the spec loop finds nothing missing, so the first product is
			// matched at once.
			checkProductAndGet();
		} else if (703 == taskId) {
			// After a successful add the page closes without an animation.
			ToastUtil.showShortToast(mContext, "已加入购物车~");
			finish();
			overridePendingTransition(0, 0);
		}
	}
	
	/**
	 * 商品购买剩余数量重新计算
	 */
	protected void calculateCount() {
		// Shown sales are raised by stock that has vanished between the goods record and its
		// products: goods store 50, product stores summing to 42 and buy count 10 give 18. When
		// the product sum is equal or larger, the buy count is shown unchanged.
		int storeNew = 0;
		List<GoodsProductDataBean> goodProductDataBeans = goodsProductBean
				.getData();
		for (GoodsProductDataBean goodsProductDataBean : goodProductDataBeans) {
			storeNew += goodsProductDataBean.getStore();
		}
		// Goods-level store and buy count come from task 701.
		int storeOld = goodsDetailsBean.getData().getGoodsInfo().getStore();
		int oldBuyCount = goodsDetailsBean.getData().getGoodsInfo()
				.getBuy_count();
		int buyCount = oldBuyCount;
		if (storeOld > storeNew) {
			buyCount = oldBuyCount + storeOld - storeNew;
		}
		mainpage_goods_buycount_tv.setText(buyCount + "");
	}	

	/**
	 * Resets store and productId, then takes them from the first product whose spec value ids
	 * contain every current selection.
	 */
	protected void getStoreFromProduct() {
		// If no product matches, store stays 0 and productId stays -1. A missing product response
		// also sets store to 0; either way checkCount refuses to order.
		store = 0;
		productId = -1;
		if (goodsProductBean != null) {
			List<GoodsProductDataBean> goodsProductDataBeans = goodsProductBean
					.getData();
			// Products are checked in list order and the first match wins.
			for (GoodsProductDataBean goodsProductDataBean : goodsProductDataBeans) {
				List<Integer> specvIdJson = goodsProductDataBean
						.getSpecsvIdJson();
				if (getStoreFromSpecvIdJson(specvIdJson)) {
					store = goodsProductDataBean.getStore();
					productId = goodsProductDataBean.getProduct_id();
					break;
				}
			}
		} else {
			store = 0;
			ToastUtil.showShortToast(mContext, "未获取到数据");
		}
	}

	/**
	 * True when each chosen value id appears in the product's list: choices {颜色:5, 尺码:12} match
	 * [5, 12] but not [5, 13]. With no choices it returns true.
	 */
	protected boolean getStoreFromSpecvIdJson(List<Integer> specvIdJson) {
		Set<String> selectKeySet = goodsSpecSelectMap.keySet();
		for (String string : selectKeySet) {
			int specvId = goodsSpecSelectMap.get(string);
			boolean noSelectBoolean = true;
			// Membership test only; the order and extra ids in the product's list do not matter.
			for (int tempSpecId : specvIdJson) {
				if (tempSpecId == specvId) {
					// 只要获取到即跳出
					noSelectBoolean = false;
					break;
				}
			}
			if (noSelectBoolean) {
				return false;
			}
		}
		return true;
	}


	// 根据商品规格生成可选择的规格项
	protected void setValueList() {
		// One titled row is inflated per spec, with one tappable item per value; spec_type 1 gives
		// image items and any other type gives text items.
		List<GoodsSpecBean> goodsSpecs = goodsDetailsBean
				.getData().getGoodsSpec();
		for (final GoodsSpecBean goodsSpecBean : goodsSpecs) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.mainpage_goodsdetails_goodsspec, null);
			TextView goodsspec_title = (TextView) view
					.findViewById(R.id.goodsspec_title);
			LinearLayout goodsspec_ll = (LinearLayout) view
					.findViewById(R.id.goodsspec_ll);
			List<GoodsSpecValue> goodsSpecValues = goodsSpecBean
					.getValueList();
			for (final GoodsSpecValue goodsSpecValue : goodsSpecValues) {

				// Image and text items share the same selection logic but use separate view maps
				// and highlight styles.
				if (1 == goodsSpecBean.getSpec_type()) {
					// 图片类型的规格
					View sonview = LayoutInflater.from(mContext).inflate(
							R.layout.mainpage_goodsdetails_goodsspec_item,
							null);
					final ImageView goodsspec_item_select = (ImageView) sonview
							.findViewById(R.id.goodsspec_item_select);
					// Registered so a later tap on a sibling value can clear this item's
					// highlight.
					goodsSpecMap.put(goodsSpecBean.getSpec_name()
							+ goodsSpecValue.getSpec_value_id(),
							goodsspec_item_select);
					imageLoader.DisplayImage(goodsSpecValue.getSpec_image(), goodsspec_item_select);
					goodsspec_item_select
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// A tap replaces any earlier choice for the same spec, in both
									// the id map and the order text map.
									goodsSpecSelectMap.put(goodsSpecBean.getSpec_name(),
											goodsSpecValue.getSpec_value_id());
									orderInfoMap.put(goodsSpecBean.getSpec_name(),
											goodsSpecValue.getSpec_value());
									// Every item that isKeyOfSpec accepts for this spec is reset
									// to transparent before the tapped item is highlighted.
									Set<String> imageKeySet = goodsSpecMap.keySet();
									for (String key : imageKeySet) {
										if (goodsSpecBean.isKeyOfSpec(key)) {
											goodsSpecMap.get(key)
													.setBackgroundResource(
															R.color.transparent);
										}
									}
									goodsspec_item_select
											.setBackgroundResource(R.drawable.rec_btn_no_corner_origin_drawable);
									// Resets the quantity to 1 and tries a product match with the
									// new choice.
									checkProductAndGet();
								}
							});
					goodsspec_ll.addView(sonview);
				} else {
					View sonview = LayoutInflater.from(mContext).inflate(R.layout.mainpage_goodsdetails_goodsspec_item2,
									null);
					final TextView goodsspec_item_select2 = (TextView) sonview.findViewById(R.id.goodsspec_item_select2);
					goodsspec_item_select2.setText(goodsSpecValue.getSpec_value());
					// Same key scheme as goodsSpecMap, so isKeyOfSpec can pick out this spec's
					// items.
					goodsSpecMap2.put(goodsSpecBean.getSpec_name() + goodsSpecValue.getSpec_value_id(), goodsspec_item_select2);
					goodsspec_item_select2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same selection bookkeeping as the image branch.
							goodsSpecSelectMap.put(goodsSpecBean.getSpec_name(),
									goodsSpecValue.getSpec_value_id());
							orderInfoMap.put(goodsSpecBean.getSpec_name(),
									goodsSpecValue.getSpec_value());
							// Sibling text items go back to the grey style, then the tapped one
							// gets the highlight.
							Set<String> textKeySet = goodsSpecMap2.keySet();
							for (String key2 : textKeySet) {
								if (goodsSpecBean.isKeyOfSpec(key2)) {
									goodsSpecMap2.get(key2)
											.setBackgroundResource(
													R.drawable.rec_btn_small_corner_grey_drawable);
								}
							}
							goodsspec_item_select2.setBackgroundResource(R.drawable.rec_btn_small_corner_origin_drawable);
							// Any change of choice resets the quantity and rematches the product.
							checkProductAndGet();
						}
					});
					goodsspec_ll.addView(sonview);
				}
			}
			// The title is filled after the values, and the finished row is appended below earlier
			// specs.
			goodsspec_title.setText(goodsSpecBean.getSpec_name() + ":");
			mainpage_goodsspec_ll.addView(view);
		}

	}

	/**
	 * 判断是否各项属性选择完成，选择完成则查询产品属性
	 */
	private void checkProductAndGet() {
		// The count goes back to 1 on every call, because the previous quantity may exceed the new
		// product's stock.
		mainpage_goodsdetails_count.setText("1");
		List<GoodsSpecBean> goodsSpecs = goodsDetailsBean.getData()
				.getGoodsSpec();
		// Store and productId keep their old values until every spec has a choice.
		for (GoodsSpecBean goodsSpecBean : goodsSpecs) {
			if (goodsSpecSelectMap.get(goodsSpecBean.getSpec_name()) == null) {
				// 还有没有选中的，直接跳出。
				return;
			}
		}
		getStoreFromProduct();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from SubmitOrder is passed on, and the page closes with it; other
        // results leave the page open.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
            }
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed here; other keys get the default handling. Back closes the page
		// with the same no-op animation as a touch outside.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
