/*
 * Shows a checkout screen for several cart items passed in the launching intent, then creates the
 * order and hands off to payment. Startup builds one row per cart item and shows the default
 * contact from preferences. It then chains requests: task 707 loads checkout data, its result
 * fills the delivery type and default address, and that starts task 705 to fetch the amount due. A
 * picked address is kept in resultConnectDataInfoBean, which takes the place of the stored default
 * ids in later 705 and 901 requests and triggers 705 again. Submitting runs task 901; after it,
 * SubmitSuccessActivity is opened for a result, and an OK result from it closes this screen.
 */
package com.ralverio.cn.svse.tongfang.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.cart.CartBeanNew;
import com.ralverio.cn.svse.tongfang.bean.cart.CartDataBeanNew;
import com.ralverio.cn.svse.tongfang.bean.cart.CartOthersSpecList;
import com.ralverio.cn.svse.tongfang.bean.mainpage.CreateOrderBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.InitCheckoutBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.InitCheckoutGoodsItem;
import com.ralverio.cn.svse.tongfang.bean.mainpage.InitCheckoutTypeList;
import com.ralverio.cn.svse.tongfang.bean.mainpage.SendStyleBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectDataInfoBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.mainpage.SubmitSuccessActivity;
import com.ralverio.cn.svse.tongfang.mainpage.ZhiFuCenter;
import com.ralverio.cn.svse.tongfang.mycenter.MyInfoConnectAddress;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitMultipleOrderNew extends CommonBaseActivity {

	// 地址RelativeLayout
    @TAInjectView(id = R.id.order_submitmultiple_address_rl)
    public RelativeLayout order_submitmultiple_address_rl;
    // 收货人
    @TAInjectView(id = R.id.order_submitorder_addressname)
    public TextView order_submitorder_addressname;
    // 电话
    @TAInjectView(id = R.id.order_submitorder_addressphone)
    public TextView order_submitorder_addressphone;
    // 地址
    @TAInjectView(id = R.id.order_submitorder_addressplace)
    public TextView order_submitorder_addressplace;
    // 放置多个item的LinearLayout
    @TAInjectView(id = R.id.order_submitmultipleorder_item_ll)
    public LinearLayout order_submitmultipleorder_item_ll;
    // 提交订单
    @TAInjectView(id = R.id.submit)
    public TextView submit;
    // 订单总价
    @TAInjectView(id = R.id.order_submitorder_total_pay)
    public TextView order_submitorder_total_pay;
    // 配送方式
    @TAInjectView(id = R.id.order_submitorder_send_style)
    public TextView order_submitorder_send_style;
    //配送金额
    @TAInjectView(id = R.id.order_submitorder_send_money)
    public TextView order_submitorder_send_money;
    // 加载载入视图
    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;
    // 无地址时的选择地址区域
    @TAInjectView(id = R.id.order_submitorder_nodata_select_address)
    public RelativeLayout order_submitorder_nodata_select_address;

    private double price = 0.0;
    // 选择地址页面的请求码
    public static final int ORDER_REQUEST_CODE = 1000;
    // 提交订单跳转页面的跳转码
    public static final int ORDER_REQUEST_CODE2 = 2000;
    /**
     * Cart handed over under "BUNDLE_ORDER_CARTBEAN"; its item list drives both the item rows and
     * the productIds parameter of every request.
     */
    private CartBeanNew cartBean;
    /**
     * Cleared at the start of each 901 result and filled only when an order number was parsed, so
     * it stays null after any failure.
     */
    private CreateOrderBean createOrderBean;
    // 配送方式
    private SendStyleBean sendStyleBean;
    /**
     * Result of task 707; setCheckoutData reads its first delivery type, and a successful 901
     * result reads its first goods item.
     */
    private InitCheckoutBean initCheckoutBean;
    // 选中的地址的javabean
    private ConnectDataInfoBean resultConnectDataInfoBean;
    private ImageLoader imageLoader;

    @Override
    public int setLayoutId() {
        return R.layout.order_submitmultipleorder;
    }

    @Override
    public void initView() {
        button_left.setVisibility(View.VISIBLE);
        titletext.setText("提交订单");
    }

    /**
     * Only 707 is started here; 705 follows from onAfterTaskAction once the checkout data has
     * arrived.
     */
    @Override
    public void initDataAfter() {
        // 请求结算数据
        doHandlerTask(707);
    }

    /**
     * 得到本地地址的信息
     */
    protected void initAddress() {
        // The contact name is the only presence test: if it is empty, the other stored fields are
        // not read and the select-address prompt is shown instead.
        String connectName = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_NAME");
        if (!StringUtils.isEmpty(connectName)) {
            String connectPhone = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_PHONE");
            String connectProvince = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_PROVINCE");
            String connectCity = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_CITY");
            String connectRegion = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_REGION");
            String connectAddr = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_ADDR");
            order_submitorder_addressname.setText(connectName);
            order_submitorder_addressphone.setText(connectPhone);
            // The parts are joined with no separator, e.g. province "A", city "B", region "C" and
            // addr "12" show as "ABC12".
            order_submitorder_addressplace.setText(connectProvince + connectCity + connectRegion + connectAddr);
            showAddress(true);
        } else {
            showAddress(false);
        }
    }

    @Override
    public void initDataBefore() {
        // getProductIds reads the cartBean set here, so this must run before any task is started.
        imageLoader = ImageLoader.getInstance(mContext);
        cartBean = (CartBeanNew) getIntent().getSerializableExtra("BUNDLE_ORDER_CARTBEAN");
        // A missing "BUNDLE_ORDER_CARTBEAN" extra leaves cartBean null, and this call would then
        // throw.
        List<CartDataBeanNew> cartDataBeanList = cartBean.getData();

        // 向中部【规格区域】 添加多个订单
        for (CartDataBeanNew cartDataBean : cartDataBeanList) {
            // 得到view
            View view = LayoutInflater.from(mContext).inflate(R.layout.order_submitmultipleorder_item_new, null);
            // 商品图片
            ImageView order_submitorder_goods_pic = (ImageView) view.findViewById(R.id.order_submitorder_goods_pic);
            // 商品名称
            TextView order_submitorder_goods_name = (TextView) view.findViewById(R.id.order_submitorder_goods_name);
            // 商品的价格
            TextView order_submitorder_goods_pay = (TextView) view.findViewById(R.id.order_submitorder_goods_pay);
            // 商品规格
            TextView order_submitorder_select_textview = (TextView) view.findViewById(R.id.order_submitorder_select_textview);
            // 商品数量
            TextView order_submitorder_count = (TextView) view.findViewById(R.id.order_submitorder_count);
            List<CartOthersSpecList> cartOthersSpecLists = cartDataBean.getSpecList();
            String str = "";
            for (CartOthersSpecList cartOthersSpecList : cartOthersSpecLists) {
                str += cartOthersSpecList.getName() + "：" + cartOthersSpecList.getValue() + "　";
            }
            order_submitorder_select_textview.setText(str);
            order_submitorder_count.setText("x" + cartDataBean.getNum());

            // 商品所有图片
            imageLoader.DisplayImage(cartDataBean.getImage_default(), order_submitorder_goods_pic);
            // 商品的名字
            order_submitorder_goods_name.setText(cartDataBean.getName());
            // 商品的价格
            order_submitorder_goods_pay.setText(cartDataBean.getPrice() + "元");

            // Rows are appended in cart order; each inflated view is built with a null parent
            // before it is added here.
            order_submitmultipleorder_item_ll.addView(view);
        }

        // 得到地址信息
        initAddress();
    }

    @Override
    public void setViewAction() {
        //提交订单
        submit.setOnClickListener(this);
        // Both the filled address block and the empty prompt open the same address picker in
        // onClick.
        order_submitmultiple_address_rl.setOnClickListener(this);
        order_submitorder_nodata_select_address.setOnClickListener(this);
    }

    /**
     * 判断是否显示地址
     *
     * @param show
     */
    private void showAddress(boolean show) {
        if (show) {
            order_submitmultiple_address_rl.setVisibility(View.VISIBLE);
            order_submitorder_nodata_select_address.setVisibility(View.GONE);
        } else {
            order_submitmultiple_address_rl.setVisibility(View.GONE);
            order_submitorder_nodata_select_address.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Only 705, the amount-due refresh, runs without the loading overlay; onAfterTaskGetBean
        // hides the overlay again for every task.
        if (705 != taskId) {
            loading_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        NetAide.HttpArgs args = new NetAide.HttpArgs();
        // 创建订单
        if (901 == taskId) {
            // Create-order request; productIds must list the same items that were priced by 705.
            args.put("cartFlag", "1");
            args.put("userCookieId", Utils.getUserId(mContext));
            args.put("remark", "androidApp");
            String productIds = getProductIds();
            args.put("productIds", productIds);
            // 默认赋值
            args.put("payTypeId", 1 + "");
            args.put("dlyTypeId", 1 + "");
            String addr_id = "";
            // A picked address wins over the stored default id; without either, the stored value
            // is sent as PreferencesUtils returns it.
            if (resultConnectDataInfoBean != null) {
                addr_id = resultConnectDataInfoBean.getAddr_id() + "";
            } else {
                addr_id = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_ADDR_ID");
            }
            args.put("addressTypeId", addr_id);
            // The raw JSON text is returned unparsed; onAfterTaskGetBean decodes it according to
            // the same task id.
            result = NetAide.getJsonByPara(args, "order/tran/create");
        } else if (705 == taskId) {
            // 查询订单总价
            args.put("dlyTypeId", 1 + "");
            String region_id = "";
            if (resultConnectDataInfoBean != null) {
                region_id = resultConnectDataInfoBean.getRegion_id() + "";
            } else {
                // Falls back to "0" when no default region id has been stored yet.
                region_id = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_REGION_ID", "0");
            }
            args.put("regionId", region_id);
            args.put("productIds", getProductIds());
            args.put("userCookieId", Utils.getUserId(mContext));
            result = NetAide.getJsonByPara(args, "checkout/query/orderTotal");
        } else if (707 == taskId) {
            // 初始化结算数据
            args.put("regionId", "0");
            args.put("userCookieId", Utils.getUserId(mContext));
            args.put("productIds", getProductIds());
            result = NetAide.getJsonByPara(args, "checkout/query/initCheckoutData");
        }
        return result;
    }

    /**
     * 得到productIds
     *
     * @return
     */
    protected String getProductIds() {
        // Builds a comma list with no trailing comma, e.g. product ids 12 and 34 give "12,34"; an
        // empty cart gives "".
        String result = "";
        List<CartDataBeanNew> cartDataBeanList = cartBean.getData();
        for (CartDataBeanNew cartDataBean : cartDataBeanList) {
            if (StringUtils.isEmpty(result)) {
                result = cartDataBean.getProduct_id() + "";
            } else {
                result += "," + cartDataBean.getProduct_id();
            }
        }
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    /**
     * 判断是否提交订单
     *
     * @return
     */
    private boolean checkAddress() {
        boolean result = false;
        // The shown contact name is the signal that an address is chosen, so a name set by
        // initAddress or onActivityResult is enough to submit.
        String usernameStr = order_submitorder_addressname.getText().toString().trim();
        if (!StringUtils.isEmpty(usernameStr)) {
            result = true;
        } else {
            ToastUtil.showShortToast(mContext, "请选择收货地址");
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_submitmultiple_address_rl://选择地址
                // 判断是否登录
                if (Utils.isLogin(mContext)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("MY_INFO_CONNECT_FLAG", true);
                    // The picker's reply comes back through onActivityResult under
                    // ORDER_REQUEST_CODE.
                    Utils.startActivityForResult(mContext, MyInfoConnectAddress.class, bundle, ORDER_REQUEST_CODE);
                } else {
                    ToastUtil.showShortToast(mContext, "请先登录~");
                }
                break;
            case R.id.order_submitorder_nodata_select_address://选择地址
                // 判断是否登录
                if (Utils.isLogin(mContext)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("MY_INFO_CONNECT_FLAG", true);
                    Utils.startActivityForResult(mContext, MyInfoConnectAddress.class, bundle, ORDER_REQUEST_CODE);
                } else {
                    ToastUtil.showShortToast(mContext, "请先登录~");
                }
                break;
            case R.id.submit: //提交订单
                if (checkAddress()) {
                    // Order creation starts only after the address check passes; otherwise a toast
                    // asks the user to pick an address.
                    doHandlerTask(901);
                }
                break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        // Hidden first for every task id, so both 705 and 707 results also clear the overlay.
        loading_ll.setVisibility(View.GONE);
        // 创建订单
        if (901 == taskId) {
            loading_ll.setVisibility(View.GONE);
            // Reset so that a null result, bad JSON or a non-success status returns null.
            createOrderBean = null;
            JSONObject json = null;
            boolean flag = false;
            try {
                if (result != null) {
                    json = new JSONObject(result);
                    int status = json.getInt("status");
                    // Only status 1 counts as success; any other status leaves flag false and
                    // shows no message.
                    if (1 == status) {
                        flag = true;
                        //跳转到支付界面
                        loading_ll.setVisibility(View.GONE);
                    }
                } else {
                    loading_ll.setVisibility(View.GONE);
                    ToastUtil.showShortToast(this, "网络不给力");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (flag) {
                try {
                    // The success body must hold data.ordersn and data.need_pay_money; if either
                    // is missing the JSONException is caught and createOrderBean stays null.
                    JSONObject data = json.getJSONObject("data");
                    String ordersn = data.getString("ordersn");
                    String need_pay_money = data.getString("need_pay_money");
                    Intent intent = new Intent(this, ZhiFuCenter.class);
                    intent.putExtra("ordersn", ordersn);
                    intent.putExtra("total_price", need_pay_money);
                    // The payment screen gets the tag and name of the first goods item only; if
                    // that goods list is empty, get(0) throws.
                    if (initCheckoutBean != null && initCheckoutBean.getData() != null) {
                        intent.putExtra("goods_tag", initCheckoutBean.getData().getGoodsItemList().get(0).getItemTagId());
                        intent.putExtra("submitorder_goods_name", initCheckoutBean.getData().getGoodsItemList().get(0).getName());
                    }

                    // The payment screen is opened directly here, while the 901 branch of
                    // onAfterTaskAction opens SubmitSuccessActivity for ORDER_REQUEST_CODE2.
                    startActivity(intent);
                    createOrderBean = new CreateOrderBean();
                    createOrderBean.ordersn = ordersn;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Null on failure, or the bean holding only the new order number on success.
            return createOrderBean;
        } else if (705 == taskId) {
            // Kept in a field because onAfterTaskAction reads the amount due from it after this
            // returns.
            sendStyleBean = JsonUtils.getJsonBean(mContext, result, SendStyleBean.class);
            return sendStyleBean;
        } else if (707 == taskId) {
            initCheckoutBean = JsonUtils.getJsonBean(mContext, result, InitCheckoutBean.class);
            return initCheckoutBean;
        }
        return null;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        // 创建订单
        if (901 == taskId) {
            // The success screen's result is handled in onActivityResult, where RESULT_OK finishes
            // this screen.
            Utils.startActivityForResult(mContext, SubmitSuccessActivity.class, null, ORDER_REQUEST_CODE2);
        } else if (705 == taskId) {
            // Shows the server's amount due for the current region, e.g. a needPayMoney of 58.5
            // shows as "58.5元".
            order_submitorder_total_pay.setText(sendStyleBean.getData().getNeedPayMoney() + "元");
        } else if (707 == taskId) {
            // 设置结算页面的数据
            setCheckoutData();
            // 请求配送金额
            doHandlerTask(705);
        }
    }

    /**
     * 设置结算页面的数据
     */
    private void setCheckoutData() {
        // 配送方式
        order_submitorder_send_style.setText(initCheckoutBean.getData().getDlyTypeList().get(0).getName());
        // 配送金额
        order_submitorder_send_money.setText(initCheckoutBean.getData().getDlyTypeList().get(0).getPrice() + "元");
        // 更新配送地址信息
        if (initCheckoutBean != null && initCheckoutBean.getData() != null && initCheckoutBean.getData().getAddressList() != null) {
            // Only the first address flagged def_addr == 1 is saved; if none is flagged,
            // preferences stay as they were before initAddress runs.
            for (ConnectDataInfoBean connectDataInfoBean : initCheckoutBean.getData().getAddressList()) {
                if (connectDataInfoBean.getDef_addr() == 1) {
                    // Saved through PreferencesUtils so the following initAddress call can show it
                    // and later requests can read the stored ids.
                    PreferencesUtils.saveAddressInfo(mContext, connectDataInfoBean);
                    break;
                }
            }
            // 得到地址信息
            initAddress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the address picker is handled here; a cancelled pick leaves the
        // current address in place.
        if (resultCode == RESULT_OK && requestCode == ORDER_REQUEST_CODE) {
            // Stored in the field that onTask prefers over preferences for regionId in 705 and
            // addressTypeId in 901.
            resultConnectDataInfoBean = (ConnectDataInfoBean) data.getExtras().getSerializable("BUNDLE_CONNECT_BEAN");
            order_submitorder_addressname.setText(resultConnectDataInfoBean.getName());
            order_submitorder_addressphone.setText(resultConnectDataInfoBean.getMobile());
            order_submitorder_addressplace.setText(resultConnectDataInfoBean.getProvince() + resultConnectDataInfoBean.getCity() + resultConnectDataInfoBean.getRegion() + resultConnectDataInfoBean.getAddr());
            // 显示地址，不显示这个区域
            showAddress(true);
            //运费重新计算
            doHandlerTask(705);
        } else if (resultCode == RESULT_OK && requestCode == ORDER_REQUEST_CODE2) {
            // An OK result from the success screen closes this checkout screen as well.
            finish();
        }
    }
}
