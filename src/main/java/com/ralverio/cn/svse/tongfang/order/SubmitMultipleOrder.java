/*
 * Drives a checkout screen for several cart items ordered together: it lists each cart entry
 * passed in through the intent, shows a delivery address, fetches shipping and total data, and
 * creates the order. Work runs as numbered tasks: onTask builds and sends each request,
 * onAfterTaskGetBean parses the reply, and onAfterTaskAction updates the screen. On start, task
 * 707 loads the initial checkout data, and its action then starts 705 for the order total;
 * choosing an address also starts 705. The submit button runs 901 only once a total has been
 * loaded and an address is shown. cartBean, the picked address, and the two parsed beans are
 * shared by all of these steps.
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
import com.ralverio.cn.svse.tongfang.bean.cart.CartBean;
import com.ralverio.cn.svse.tongfang.bean.cart.CartDataBean;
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

/**
 * 多商品订单提交类
 */
public class SubmitMultipleOrder extends CommonBaseActivity {
    /**
     * Request code for the address picker; onActivityResult matches it to read the chosen address
     * back.
     */
    public static final int ORDER_REQUEST_CODE = 1000;

    /**
     * Request code for the success screen; a RESULT_OK reply with this code closes this activity.
     */
    public static final int ORDER_REQUEST_CODE2 = 2000;

    /**
     * Loading overlay, shown before every task except 705 and hidden as soon as any task result
     * arrives.
     */
    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;

    @TAInjectView(id = R.id.submit)
    public TextView submit;

    @TAInjectView(id = R.id.order_submitmultipleorder_item_ll)
    public LinearLayout order_submitmultipleorder_item_ll;

    // 收货地址
    @TAInjectView(id = R.id.order_submitmultiple_address_rl)
    public RelativeLayout order_submitmultiple_address_rl;

    // 没有地址时
    @TAInjectView(id = R.id.order_submitorder_nodata_select_address)
    public RelativeLayout order_submitorder_nodata_select_address;

    @TAInjectView(id = R.id.order_submitorder_addressname)
    public TextView order_submitorder_addressname;

    @TAInjectView(id = R.id.order_submitorder_addressphone)
    public TextView order_submitorder_addressphone;

    @TAInjectView(id = R.id.order_submitorder_addressplace)
    public TextView order_submitorder_addressplace;

    @TAInjectView(id = R.id.order_submitorder_total_pay)
    public TextView order_submitorder_total_pay;
    
    @TAInjectView(id = R.id.order_submitorder_send_style)
    public TextView order_submitorder_send_style;
    
    @TAInjectView(id = R.id.order_submitorder_send_money)
    public TextView order_submitorder_send_money;
    
    /**
     * Cart passed in through the intent; its data list drives both the item rows and the
     * comma-joined product id list sent with every request.
     */
    private CartBean cartBean;

    /**
     * Address picked in the picker; stays null until one is chosen, and requests then fall back to
     * the default address ids kept in preferences.
     */
    private ConnectDataInfoBean resultConnectDataInfoBean;

    private CreateOrderBean createOrderBean;
    
    /**
     * Result of task 705 (order total); submit is refused while it or its data is null.
     */
    private SendStyleBean sendStyleBean;
    
    /**
     * Result of task 707; the first goods item in it supplies the tag and name handed to the
     * payment screen.
     */
    private InitCheckoutBean initCheckoutBean;
    
    private ImageLoader imageLoader;

    @Override
    public int setLayoutId() {
        return R.layout.order_submitmultipleorder;
    }

    @Override
    public void initView() {
        // 设置返回和title
        button_left.setVisibility(View.VISIBLE);
        titletext.setText("提交订单");

    }

    @Override
    public void initDataAfter() {
        // Starts the load chain: 707 first, whose action then triggers 705.
        doHandlerTask(707);
    }

    /**
     * Fills the address panel from the stored default contact; a non-empty stored name decides
     * whether the address panel or the empty panel is shown.
     */
    protected void initAddress() {
        // 显示收货人信息
        String connectName = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_NAME");
        if (!StringUtils.isEmpty(connectName)) {
            String connectPhone = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_PHONE");
            String connectProvince = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_PROVINCE");
            String connectCity = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_CITY");
            String connectRegion = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_REGION");
            String connectAddr = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_ADDR");
            order_submitorder_addressname.setText(connectName);
            order_submitorder_addressphone.setText(connectPhone);
            // Parts are joined with no separator, e.g. province "A", city "B", region "C", addr
            // "D" display as "ABCD".
            order_submitorder_addressplace.setText(new StringBuilder().append(connectProvince).append(connectCity)
                    .append(connectRegion).append(connectAddr).toString());
            showAddress(true);
        } else {
            showAddress(false);
        }
    }

    @Override
    public void initDataBefore() {
        imageLoader=ImageLoader.getInstance(mContext);
        cartBean = (CartBean) getIntent().getSerializableExtra("BUNDLE_ORDER_CARTBEAN");
        // Inflates one item row per cart entry and appends it to the list container in cart order.
        List<CartDataBean> cartDataBeanList = cartBean.getData();
        for(CartDataBean cartDataBean:cartDataBeanList){
            View view=LayoutInflater.from(mContext).inflate(R.layout.order_submitmultipleorder_item_new,null);
            ImageView order_submitorder_goods_pic=(ImageView)view.findViewById(R.id.order_submitorder_goods_pic);
            TextView order_submitorder_goods_name=(TextView)view.findViewById(R.id.order_submitorder_goods_name);
            TextView order_submitorder_goods_pay=(TextView)view.findViewById(R.id.order_submitorder_goods_pay);
            TextView order_submitorder_select_textview=(TextView)view.findViewById(R.id.order_submitorder_select_textview);
            TextView order_submitorder_count=(TextView)view.findViewById(R.id.order_submitorder_count);
            List<CartOthersSpecList> cartOthersSpecLists=cartDataBean.getSpecList();
            String productText="";
            for(CartOthersSpecList cartOthersSpecList:cartOthersSpecLists){
                productText+=cartOthersSpecList.getName()+"："+cartOthersSpecList.getValue()+"　";
            }
            order_submitorder_select_textview.setText(productText);
            // Quantity shown with an x prefix, e.g. 2 becomes "x2".
            order_submitorder_count.setText("x"+cartDataBean.getNum());
            imageLoader.DisplayImage(cartDataBean.getImage_default(), order_submitorder_goods_pic);
            order_submitorder_goods_name.setText(cartDataBean.getName());
            order_submitorder_goods_pay.setText(cartDataBean.getPrice()+"元");
            order_submitmultipleorder_item_ll.addView(view);
        }
        // Address is filled after the rows; 707 may overwrite it later with the server's default
        // address.
        initAddress();
    }

    @Override
    public void setViewAction() {
        // All three clickable views are routed to onClick.
        submit.setOnClickListener(this);
        order_submitmultiple_address_rl.setOnClickListener(this);
        order_submitorder_nodata_select_address.setOnClickListener(this);
    }

    /**
     * Keeps the two panels mutually exclusive: exactly one of address and no-address is visible.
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
        // Task 705 runs without the overlay, so refreshing the total after 707 or after an address
        // change does not cover the screen.
        if (705 != taskId) {
            loading_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        // Task 901 creates the order; payment type and delivery type are both fixed to "1".
        if (901 == taskId) {
            httpArgs.put("userCookieId", Utils.getUserId(mContext));
            httpArgs.put("remark", "androidApp");
            httpArgs.put("productIds", getProductIds());
            httpArgs.put("payTypeId", "1");
            httpArgs.put("dlyTypeId", "1");
            String addrId;
            // Uses the picked address id when there is one, otherwise the stored default address
            // id.
            if(resultConnectDataInfoBean == null){
                addrId = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_ADDR_ID");
            }else{
                addrId = resultConnectDataInfoBean.getAddr_id()+"";
            }
            
            httpArgs.put("addressTypeId", addrId);
            result = NetAide.getJsonByPara(httpArgs, "order/tran/create");
        } else if (705 == taskId) {
            httpArgs.put("dlyTypeId", "1");
            String regionId;
            if (resultConnectDataInfoBean != null) {
                regionId = resultConnectDataInfoBean.getRegion_id() + "";
            } else {
                regionId = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_REGION_ID", "0");
            }
            httpArgs.put("regionId", regionId);
            httpArgs.put("productIds", getProductIds());
            httpArgs.put("userCookieId", Utils.getUserId(mContext));
            result = NetAide.getJsonByPara(httpArgs, "checkout/query/orderTotal");
        } else if (707 == taskId) {
            httpArgs.put("regionId", "0");
            httpArgs.put("userCookieId", Utils.getUserId(mContext));
            httpArgs.put("productIds", getProductIds());
            result = NetAide.getJsonByPara(httpArgs, "checkout/query/initCheckoutData");
        }
        // Any other task id sends nothing and returns null.
        return result;
    }

    /**
     * Joins the cart's product ids with commas, e.g. ids 12, 34 and 56 give "12,34,56"; an empty
     * cart gives an empty string.
     */
    protected String getProductIds() {
        String result = "";
        List<CartDataBean> cartDataBeanList = cartBean.getData();
        for (CartDataBean cartDataBean : cartDataBeanList) {
            if (StringUtils.isEmpty(result)) {
                result = cartDataBean.getProduct_id()+"";
            } else {
                result = result + "," + cartDataBean.getProduct_id();
            }
        }
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
    }

    /**
     * Uses the displayed receiver name as the sign that an address is set; an empty name shows a
     * prompt and blocks submission.
     */
    private boolean checkAddress() {
        boolean result = true;
        String addrName = order_submitorder_addressname.getText().toString().trim();
        if (StringUtils.isEmpty(addrName)) {
            ToastUtil.showShortToast(mContext, "请选择收货地址");
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Opens the address picker in result mode with MY_INFO_CONNECT_FLAG set; the reply is
        // handled in onActivityResult under ORDER_REQUEST_CODE.
        case R.id.order_submitmultiple_address_rl:
            if (Utils.isLogin(mContext)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("MY_INFO_CONNECT_FLAG", true);
                Utils.startActivityForResult(mContext, MyInfoConnectAddress.class, bundle, ORDER_REQUEST_CODE);
            } else {
                ToastUtil.showShortToast(mContext, "请先登录~");
            }
            break;
        // 没有地址时
        case R.id.order_submitorder_nodata_select_address:
            // Same picker flow as the filled address panel, so a user without an address can
            // choose one.
            if (Utils.isLogin(mContext)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("MY_INFO_CONNECT_FLAG", true);
                Utils.startActivityForResult(mContext, MyInfoConnectAddress.class, bundle, ORDER_REQUEST_CODE);
            } else {
                ToastUtil.showShortToast(mContext, "请先登录~");
            }
            break;
        case R.id.submit:
            // While the total is missing, this click only reloads it: 707 if the initial data
            // never arrived, otherwise just 705; the order is not created.
            if (sendStyleBean == null || sendStyleBean.getData() == null) {
                ToastUtil.showShortToast(mContext, "订单金额获取中，请稍后");
                doHandlerTask(initCheckoutBean == null ? 707 : 705);
            } else if (checkAddress()) {
                doHandlerTask(901);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        // Hides the overlay for every task, including a failed or empty reply.
        loading_ll.setVisibility(View.GONE);
        JsonBaseBean resultBean = null;
        if (901 == taskId) {
            JSONObject jsonObject = null;
            boolean flag = false;
            // Reset first so that a failed create returns a null bean rather than the previous
            // order.
            createOrderBean = null;
            loading_ll.setVisibility(View.GONE);
            try {
                if (result != null) {
                    jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // Only status 1 counts as success; any other status, or a parse error, leaves
                    // flag false and no payment screen opens.
                    if (1 == status) {
                        flag = true;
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
                    // Opens the payment screen with the new order number, the payable amount from
                    // task 705, and the tag and name of the first goods item from task 707.
                    String ordersn = jsonObject.getJSONObject("data").getString("ordersn");
                    Intent intent = new Intent(SubmitMultipleOrder.this, ZhiFuCenter.class);
                    intent.putExtra("ordersn", ordersn);
                    intent.putExtra("total_price", sendStyleBean.getData().getNeedPayMoney());
                    intent.putExtra("goods_tag", initCheckoutBean.getData().getGoodsItemList().get(0).getItemTagId());
                    intent.putExtra("submitorder_goods_name", initCheckoutBean.getData().getGoodsItemList().get(0).getName());
                    startActivity(intent);
                    // The returned bean is non-null only after the payment screen has been
                    // launched with a valid order number.
                    createOrderBean = new CreateOrderBean();
                    createOrderBean.ordersn = ordersn;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            resultBean = createOrderBean;
        } else if (705 == taskId) {
            // Stores the parsed total so the submit check and the 705 action can read it.
            sendStyleBean = JsonUtils.getJsonBean(mContext, result, SendStyleBean.class);
            resultBean = sendStyleBean;
        }else if(707==taskId){
            // Stores the parsed initial data so setCheckoutData and the payment intent can read
            // it.
            initCheckoutBean = JsonUtils.getJsonBean(mContext, result, InitCheckoutBean.class);
            resultBean = initCheckoutBean;
        }
        return resultBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (901 == taskId) {
            // Once the order is created, the success screen is also opened for a result; its
            // RESULT_OK reply closes this activity.
            Utils.startActivityForResult(mContext, SubmitSuccessActivity.class, null, ORDER_REQUEST_CODE2);
        }else if (705 == taskId) {
            // Shows the payable amount with a yuan suffix, e.g. 59.0 becomes "59.0元".
            order_submitorder_total_pay.setText(sendStyleBean.getData().getNeedPayMoney()+"元");
        }else if(707==taskId){
            // The initial data is shown and the default address stored before 705 runs, so the
            // total request can use the stored region id.
            setCheckoutData();
            doHandlerTask(705);
        }
    }

    /**
     * 显示初始结算数据
     */
    private void setCheckoutData() {
        // Shows the first delivery type's name and price; the server list is read from index 0.
        order_submitorder_send_style.setText(initCheckoutBean.getData().getDlyTypeList().get(0).getName());
        order_submitorder_send_money.setText(initCheckoutBean.getData().getDlyTypeList().get(0).getPrice()+"元");
        // Saves the first address flagged as default (def_addr equals 1) to preferences, then
        // redraws the address panel from preferences; with no flagged address, the panel is
        // redrawn from whatever was stored before.
        if(initCheckoutBean!=null&&initCheckoutBean.getData()!=null&&initCheckoutBean.getData().getAddressList()!=null){
            for(ConnectDataInfoBean connectDataInfoBean:initCheckoutBean.getData().getAddressList()){
                if(connectDataInfoBean.getDef_addr()==1){
                    PreferencesUtils.saveAddressInfo(mContext, connectDataInfoBean);//保存到本地
                    break;
                }
            }
            initAddress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked address replaces the displayed one and is kept for later requests; 705 then
        // reloads the total for its region.
        if (resultCode == RESULT_OK && ORDER_REQUEST_CODE == requestCode) {
            resultConnectDataInfoBean = (ConnectDataInfoBean) data.getExtras().getSerializable(
                    "BUNDLE_CONNECT_BEAN");
            order_submitorder_addressname.setText(resultConnectDataInfoBean.getName());
            order_submitorder_addressphone.setText(resultConnectDataInfoBean.getMobile());
            order_submitorder_addressplace.setText(new StringBuilder().append(resultConnectDataInfoBean.getProvince())
                    .append(resultConnectDataInfoBean.getCity()).append(resultConnectDataInfoBean.getRegion())
                    .append(resultConnectDataInfoBean.getAddr()).toString());
            showAddress(true);
            doHandlerTask(705);
        } else if (RESULT_OK == resultCode && ORDER_REQUEST_CODE2 == requestCode) {
            // The success screen returned OK, so the checkout screen is closed as well.
            SubmitMultipleOrder.this.finish();
        }
    }
}
