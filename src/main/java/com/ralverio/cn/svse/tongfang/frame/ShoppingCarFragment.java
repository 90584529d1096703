/*
 * Shows the signed-in user's shopping cart and drives checkout from it. Work runs as numbered
 * tasks: the ids passed to doHandlerTask (701 cart list, 703 delete one delisted item, 704
 * checkout, 1550 unread point hint) are the ids that onTask branches on to post a request, that
 * onAfterTaskGetBean branches on to parse the reply into a field, and that onAfterTaskAction
 * branches on to update views. The static UiHandler, built in initView, lets other code send codes
 * 1 to 3 to show the empty cart, reload, or sync the select-all box and total. The settle button
 * collects checked items into ProductIds and orderList, which a successful 704 reply passes on to
 * ConfirmOrderActivity.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.ShoppingCartAdapter;
import com.ralverio.cn.svse.tongfang.adapter.shoppingTrolleyAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.config.CodeRevertMap;
import com.ralverio.cn.svse.tongfang.dialog.HintDialog;
import com.ralverio.cn.svse.tongfang.entity.CartGoodsConfirmRoot;
import com.ralverio.cn.svse.tongfang.entity.CartShoppingBean;
import com.ralverio.cn.svse.tongfang.entity.GoodsNubRoot;
import com.ralverio.cn.svse.tongfang.entity.ShoppingCarBean;
import com.ralverio.cn.svse.tongfang.entity.ShoppingCarRoot;
import com.ralverio.cn.svse.tongfang.entity.UnreadPointRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车fragment
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class ShoppingCarFragment extends CommonBaseFragment {
	@TAInjectView(id = R.id.shoppingCartList) public       ListView     shoppingCartList;//购物车fragment list
	@TAInjectView(id = R.id.carLoginBtn) public static     Button       carLoginBtn;//登录按钮
	@TAInjectView(id = R.id.cartStrollBtn) public static   Button       cartStrollBtn;//立即逛逛按钮
	@TAInjectView(id = R.id.ClearingRay) public            RelativeLayout ClearingRay;//结算布局
	@TAInjectView(id = R.id.hintRay) public                RelativeLayout hintRay;//购物车提示布局
	@TAInjectView(id = R.id.AllCheckBox) public            CheckBox  AllCheckBox;//全选按钮
	@TAInjectView(id = R.id.priceAllAmountToText) public   TextView  priceAllAmountToText;//全选金额
	@TAInjectView(id = R.id.settleAccountsAllBtn) public   Button    settleAccountsAllBtn;//全选结算
	@TAInjectView(id = R.id.emptyText) public       TextView  emptyText;//空布局显示
	private ShoppingCartAdapter   shoppingCarAdapter;
	// Filled by the 701 result: entries whose item tag id equals the first entry's go here and the
	// rest go to ordinaryCartList, then both are copied back into the cart list in that order.
	private List<ShoppingCarBean> ticketCartList   = new ArrayList<>();
	private List<ShoppingCarBean> ordinaryCartList = new ArrayList<>();
	private List<ShoppingCarBean> ShoppingSortList = new ArrayList<>();
	// Created in initView and handles codes 1 (empty cart view), 2 (reset CatID and reload with
	// task 701) and 3 (sync select-all box and total).
	public static Handler UiHandler;
	// Checked entries gathered on a settle click; sent to ConfirmOrderActivity only when the
	// checkout reply has status 1.
	private List<ShoppingCarBean> orderList = new ArrayList<>();
	private ShoppingCarRoot         shoppingCarRoot;//购物车列表
	private GoodsNubRoot            goodsNubRoot;//删除下架商品结果
	private CartGoodsConfirmRoot    cartGoodsConfirmRoot;//商品确认结算
	private UnreadPointRoot    unreadPointRoot;//关爱币未读提示
	// isCheckAll and AllTotalPrice are read only by handler code 3 in this class; it copies them
	// into the select-all box and the total text.
	public static   boolean isCheckAll      = false;
	public static   double  AllTotalPrice   = 0;
	// Index into the delisted list used by task 703. It is reset to -1 before each cart load, and
	// each 703 pre-increments it, so two delisted entries are deleted at indexes 0 and 1.
	private         int     CatID           = -1;
	private         int     firstItemTagId  = 0;
	// When not -1, unchecking select-all clears only the entry at this index instead of every
	// entry.
	public static   int     Position        = -1;
	// Comma-terminated ids of checked products, e.g. "12,15,"; the trailing comma is cut off
	// before it is sent or passed on.
	private         String  ProductIds;//选择提交的商品
	private         shoppingTrolleyAdapter shoppingTrolleyAdapter_2;
	// Kept so an open delisted-items dialog can be closed before a new one opens and on resume.
	private HintDialog.Builder builder;


	@Override
	public int setLayoutId() {
		return R.layout.fragment_shoppingcar;
	}

	@Override
	public void initView() {
		// Logged out shows the hint layout and hides the list and settle bar; logged in shows the
		// badge only for a non-zero cart count.
		if (!Utils.isLogin(getActivity())) {
			hintRay.setVisibility(View.VISIBLE);
			ClearingRay.setVisibility(View.GONE);
			shoppingCartList.setVisibility(View.GONE);
		} else {
			//购物车数量
			if (MyApplication.getCarNum() != 0) {
				MyApplication.badgeView.setText(MyApplication.getCarNum() + "");
				MyApplication.badgeView.setVisibility(View.VISIBLE);
			} else {
				MyApplication.badgeView.setVisibility(View.GONE);
			}
		}
		UiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1://空购物车
					MyApplication.setCarNum(0);
					MyApplication.badgeView.setVisibility(View.GONE);
					hintRay.setVisibility(View.VISIBLE);
					carLoginBtn.setVisibility(View.GONE);
					cartStrollBtn.setVisibility(View.VISIBLE);
					shoppingCartList.setVisibility(View.GONE);
					ClearingRay.setVisibility(View.GONE);
					break;
				case 2://刷新列表
					// Resetting before the reload makes delisted deletions start again at index 0.
					CatID = -1;
					doHandlerTask(701);
					break;
				case 3://全选
					// setChecked fires the AllCheckBox listener when the state changes, so a true
					// value checks every entry and a false one unchecks either the Position entry
					// or all of them.
					AllCheckBox.setChecked(isCheckAll);
					priceAllAmountToText.setText("¥" + CurrencyUtil.formatDouble(AllTotalPrice));
					break;
				}
			}
		};
	}

	@Override
	public void initDataBefore() {

	}

	@Override
	public void initDataAfter() {

	}

	@Override
	public void setViewAction() {
		shoppingCartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				// Goods id and tag id come from view tags on the row's image and name views;
				// Integer.parseInt throws if a tag's text is not an integer.
				int      GoodsID  = Integer.parseInt(view.findViewById(R.id.cartTrolleyGooodsImg).getTag().toString());//商品Id
				int      TagID    = Integer.parseInt(view.findViewById(R.id.cartTrolleyGoodsNameText).getTag().toString());//标签id
				Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
				intent.putExtra("JoinType", 2);
				intent.putExtra("GoodsID", GoodsID);
				intent.putExtra("GoodsTagID", TagID);
				startActivity(intent);
			}
		});
		carLoginBtn.setOnClickListener(this);
		cartStrollBtn.setOnClickListener(this);
		settleAccountsAllBtn.setOnClickListener(this);
		//全选监听
		AllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (shoppingCarRoot != null) {
					if (shoppingCarRoot.getData() != null) {
						if (shoppingCarRoot.getData().getCartList().size() > 0) {
							if (isChecked) {
								for (int i = 0; i < (shoppingCarRoot.getData().getCartList().size()); i++) {
									shoppingCarRoot.getData().getCartList().get(i).setChecked(isChecked);
								}
								shoppingTrolleyAdapter_2.notifyDataSetChanged();
							} else {
								// Position lets one entry's uncheck clear the box without clearing
								// every other entry.
								if (Position != -1) {
									shoppingCarRoot.getData().getCartList().get(Position).setChecked(isChecked);
								} else {
									for (int i = 0; i < (shoppingCarRoot.getData().getCartList().size()); i++) {
										shoppingCarRoot.getData().getCartList().get(i).setChecked(isChecked);
									}
								}
								shoppingTrolleyAdapter_2.notifyDataSetChanged();
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		// Stays null for any task id other than the four handled.
		String              result    = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		if (701 == taskId) {//获取购物车
			httpArgs.put("userCookieId", PreferencesUtils.getString(getActivity(), "user_id"));//用户id
			result = NetAide.postJSONByPara(httpArgs, "getCartList");
		}
		if (703 == taskId) {//下架商品
			// Pre-incremented so each 703 call removes the next delisted entry, reading from the
			// last loaded shoppingCarRoot.
			CatID += 1;//下架商品下标
			httpArgs.put("cartId", String.valueOf(shoppingCarRoot.getData().getNoneList().get(CatID).getCart_id()));//购物车id
			httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));//用户id
			result = NetAide.postJSONByPara(httpArgs, "deleteCartItem");
		}
		if (704 == taskId) {//商品结算
			httpArgs.put("regionId", String.valueOf(0));//配送地区Id
			// The settle click only starts 704 after at least one id plus comma was added, so this
			// cut never runs on an empty string.
			httpArgs.put("productIds", ProductIds.substring(0, ProductIds.length() - 1));//商品Id
			httpArgs.put("cartFlag", String.valueOf(1));//购物车标识
			httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));//用户id
			result = NetAide.postJSONByPara(httpArgs, "checkoutData");
		}
		if (1550 == taskId) {//购物车关爱币提示
			httpArgs.put("userCookieId", PreferencesUtils.getString(context, "user_id"));//用户id
			httpArgs.put("companyId", "2");//公司编号
			result = NetAide.postJSONByPara(httpArgs, "unreadPointChange");
			System.out.println("关爱币未读提示：" + result);
		}
		return result;
	}


	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception ex) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.carLoginBtn://登录
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("Type", 1);
			startActivity(intent);
			break;
		case R.id.cartStrollBtn:
			// Sends code 2 to MyFragmentActivity's handler, not this fragment's.
			Message message = new Message();
			message.what = 2;
			MyFragmentActivity.UiHandler.sendMessage(message);
			break;
		case R.id.settleAccountsAllBtn:
			// Does nothing until a cart load has created the adapter.
			if (shoppingTrolleyAdapter_2 != null) {
				int count = 0;
				ProductIds = "";
				orderList.clear();
				// Reads the static list field of the adapter class; each checked entry appends its
				// product id and a comma, so products 12 and 15 give "12,15,".
				for (int i = 0; i < shoppingTrolleyAdapter.list.size(); i++) {
					ShoppingCarBean shoppingCartGoodsBean = shoppingTrolleyAdapter.list.get(i);
					if (shoppingCartGoodsBean.isChecked()) {
						ProductIds += shoppingCartGoodsBean.getProduct_id() + ",";
						orderList.add(shoppingCartGoodsBean);
						count++;
					}
				}
				// Checkout runs only with at least one checked entry; otherwise a toast asks the
				// user to choose goods.
				if (count > 0) {
					doHandlerTask(704);
				} else {
					Utils.showToast((Activity) context, "请选择商品");
				}
			}
			break;

		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
		// Each task id stores its parsed bean in its own field, which onAfterTaskAction then
		// reads; other ids return null.
		JsonBaseBean jsonBean = null;
		if (701 == taskId) {//获取购物车列表
			shoppingCarRoot = JsonUtils.getJsonBean(getActivity(), result, ShoppingCarRoot.class);
			jsonBean = shoppingCarRoot;
		} else if (703 == taskId) {//删除下架商品
			goodsNubRoot = JsonUtils.getJsonBean(context, result, GoodsNubRoot.class);
			jsonBean = goodsNubRoot;
		} else if (704 == taskId) {//商品结算
			cartGoodsConfirmRoot = JsonUtils.getJsonBean(context, result, CartGoodsConfirmRoot.class);
			jsonBean = cartGoodsConfirmRoot;
		}else if(1550 == taskId){
			unreadPointRoot   = JsonUtils.getJsonBean(context, result, UnreadPointRoot.class);
			jsonBean = unreadPointRoot;
		}
		return jsonBean;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (701 == taskId) {//获取购物车列表
			ShoppingSortList.clear();
			ordinaryCartList.clear();
			// Null data is handled like an empty cart: badge hidden, hint shown with the stroll
			// button, list and settle bar hidden.
			if (shoppingCarRoot.getData() != null) {
				if (shoppingCarRoot.getData().getCartList().size() != 0) {
					hintRay.setVisibility(View.GONE);
					shoppingCartList.setVisibility(View.VISIBLE);
					ClearingRay.setVisibility(View.VISIBLE);
					// The badge counts cart entries, not item quantities.
					MyApplication.setCarNum(shoppingCarRoot.getData().getCartList().size());
					MyApplication.badgeView.setText(String.valueOf(MyApplication.getCarNum()));
					//商品排序：与第一件商品标签相同的排在前面
					firstItemTagId = shoppingCarRoot.getData().getCartList().get(0).getItemTagId();
					ticketCartList.clear();
					ordinaryCartList.clear();
					for (int i = 0; i < shoppingCarRoot.getData().getCartList().size(); i++) {
						ShoppingCarBean shoppingCarBean = shoppingCarRoot.getData().getCartList().get(i);
						if (shoppingCarBean.getItemTagId() == firstItemTagId) {
							ticketCartList.add(shoppingCarBean);
						} else {
							ordinaryCartList.add(shoppingCarBean);
						}
					}
					// The list is rebuilt in place, so the adapter below receives the reordered
					// list object.
					shoppingCarRoot.getData().getCartList().clear();
					for (int i = 0; i < ticketCartList.size(); i++) {
						shoppingCarRoot.getData().getCartList().add(ticketCartList.get(i));
					}

					for (int i = 0; i < ordinaryCartList.size(); i++) {
						shoppingCarRoot.getData().getCartList().add(ordinaryCartList.get(i));
					}

					// A new adapter is built on every load, with the server time from the same
					// reply.
					shoppingTrolleyAdapter_2 = new shoppingTrolleyAdapter(getActivity(), shoppingCarRoot.getData().getCartList(), shoppingCarRoot.getData().getServerTime());
					shoppingCartList.setAdapter(shoppingTrolleyAdapter_2);
				} else {
					MyApplication.setCarNum(0);
					MyApplication.badgeView.setVisibility(View.GONE);
					hintRay.setVisibility(View.VISIBLE);
					ClearingRay.setVisibility(View.GONE);
					carLoginBtn.setVisibility(View.GONE);
					cartStrollBtn.setVisibility(View.VISIBLE);
					shoppingCartList.setVisibility(View.GONE);
				}
				// Delisted entries trigger a notice; closing it runs task 703 once per delisted
				// entry, each advancing CatID.
				if (shoppingCarRoot.getData().getNoneList().size() > 0) {//有下架商品
					// Closes any earlier dialog so repeated loads do not stack notices.
					if (builder != null) {
						builder.closeDialog();
					}
					builder = new HintDialog.Builder(context);
					builder.setMessage("亲，已帮您移除已下架的商品");
					builder.setPositiveButton(R.id.hintCloseImgBtn, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							for (int i = 0; i < shoppingCarRoot.getData().getNoneList().size(); i++) {
								doHandlerTask(703);
							}
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			} else {
				MyApplication.setCarNum(0);
				MyApplication.badgeView.setVisibility(View.GONE);
				hintRay.setVisibility(View.VISIBLE);
				carLoginBtn.setVisibility(View.GONE);
				cartStrollBtn.setVisibility(View.VISIBLE);
				shoppingCartList.setVisibility(View.GONE);
				ClearingRay.setVisibility(View.GONE);
			}
		}
		if (703 == taskId) {//下架商品
			// The delete result is only logged; the view is not reloaded here.
			if (goodsNubRoot != null && goodsNubRoot.getStatus() == 1) {
				System.out.println("下架商品删除成功");
			} else {
				System.out.println("下架商品删除失败");
			}
		}
		if (704 == taskId) {//商品结算
			if (cartGoodsConfirmRoot != null) {
				// Status 0 and 88 show the text mapped from the reply code, and 88 also reloads
				// the cart through code 2; status 1 opens order confirmation; any other status
				// does nothing.
				switch (cartGoodsConfirmRoot.getStatus()) {
				case 0:
					Utils.showToast((Activity) context, CodeRevertMap.getInstance().getCode(cartGoodsConfirmRoot.getCode()));
					break;
				case 1://成功
					Bundle bundle = new Bundle();
					CartShoppingBean cartShoppingBean = new CartShoppingBean();
					cartShoppingBean.setCartList(orderList);
					Intent intent = new Intent(context, ConfirmOrderActivity.class);
					bundle.putSerializable("orderList", cartShoppingBean);
					bundle.putSerializable("GoodsConfirmRoot", cartGoodsConfirmRoot);
					bundle.putInt("Type", cartGoodsConfirmRoot.getData().getPoint_use_type());
					// Same trailing-comma cut as the request, so the next page gets "12,15".
					bundle.putString("ProductIds", ProductIds.substring(0, ProductIds.length() - 1));//商品Id
					intent.putExtra("parameter", bundle);
					context.startActivity(intent);
					break;
				case 88:
					Utils.showToast((Activity) context, CodeRevertMap.getInstance().getCode(cartGoodsConfirmRoot.getCode()));
					Message message = new Message();
					message.what = 2;
					UiHandler.sendMessage(message);
					break;
				}
			}
		}
		if (1550 == taskId) {//购物车关爱币未读提示
			if (unreadPointRoot != null) {
				// The coin badge changes only on status 1; other replies leave it as it was.
				if (unreadPointRoot.getStatus() == 1) {
					if (unreadPointRoot.getData().isUnread()) {//有未读提示
						MyApplication.coinBadgeView.setVisibility(View.VISIBLE);
					} else {//无未读提示
						MyApplication.coinBadgeView.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	// Public refresh: logged in, it reloads the cart and clears select-all; logged out, it hides
	// the badge and shows the hint.
	public void handle() {
		if (Utils.isLogin(getActivity())) {
			CatID = -1;
			doHandlerTask(701);
			AllCheckBox.setChecked(false);
		}
		if (!Utils.isLogin(getActivity())) {
			MyApplication.badgeView.setVisibility(View.GONE);
			hintRay.setVisibility(View.VISIBLE);
			shoppingCartList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes any delisted notice still open, then requests the unread point hint and the cart.
		if (Utils.isLogin(getActivity())) {
			CatID = -1;
			if (builder != null) {
				builder.closeDialog();
			}
			doHandlerTask(1550);//关爱币
			doHandlerTask(701);
			AllCheckBox.setChecked(false);
		} else {
			// Logged out shows the login button and hides the stroll button, unlike the empty-cart
			// view.
			hintRay.setVisibility(View.VISIBLE);
			carLoginBtn.setVisibility(View.VISIBLE);
			cartStrollBtn.setVisibility(View.GONE);
			shoppingCartList.setVisibility(View.GONE);
		}
	}
}
