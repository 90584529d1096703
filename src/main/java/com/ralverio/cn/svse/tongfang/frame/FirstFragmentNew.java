/*
 * Shows a home page made of a banner image and a goods list inside a ScrollView. Task 709 asks
 * goods/query/listBannerTag for ten goods, loads the banner image into image_view_title through
 * ImageLoader, and sets goodsList on the ListView; tapping a row opens GoodsDetailsNew with that
 * GoodsBean. On each onResume with a logged-in user, task 710 reads the cart count into the badge
 * over the cart icon, and the icon opens either the cart or the login page. Login broadcasts go
 * through the handler to task 706, which stores the default delivery address, as in the tag-based
 * home page.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.cart.CartNumBean;
import com.ralverio.cn.svse.tongfang.bean.cart.CartNumDataBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.GoodsBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsDataBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsDataNewBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsNewBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectDataInfoBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.login.LoginActivity;
import com.ralverio.cn.svse.tongfang.mainpage.GoodsDetailsNew;
import com.ralverio.cn.svse.tongfang.mainpage.adapter.MainPageAdapterNew;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.ScrollviewUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.List;

/**
 * 描述:首页面Fragment
 *
 */
public class FirstFragmentNew extends CommonBaseFragment {
    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;
    @TAInjectView(id = R.id.iv_shopping_car)
    public ImageView iv_shopping_car;
    @TAInjectView(id = R.id.image_view_title)
    public ImageView image_view_title;
    @TAInjectView(id = R.id.cart_num)
    public TextView cart_num;
    @TAInjectView(id = R.id.mainpage_listview1)
    public ListView mainpage_listview;
    @TAInjectView(id = R.id.scrollview)
    public ScrollView scrollView;
    @TAInjectView(id = R.id.tv_nomore)
    public TextView tv_nomore;

    /**
     * Rebuilt on every 709 result around the latest goodsList.
     */
    private MainPageAdapterNew mainPageAdapterNew;
    private MainPageAdapterNew mainPageAdapter;
    private ProductsBean productsBean;
    private ConnectBean connectBean;//连接地址
    private LoginReceiver loginReceiver;//登录广播接收器

    private CartNumBean cartNumBean;
    private ProductsDataNewBean productsDataNewBean;
    private List<ProductsDataBean> productsDataBeans;
    /**
     * Backs both the adapter and the item click, so row positions index straight into it.
     */
    private List<GoodsBean> goodsList;
    private ImageLoader imageLoader;
    private ProductsNewBean productsNewBean;
    //登录后获取收货地址
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    doHandlerTask(706);
                }
                break;
                default:
            }
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.fragment_mainpage_new;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initDataAfter() {
        //加载本页面的数据
        doHandlerTask(709);
    }

    @Override
    public void initDataBefore() {
        // The loader must exist before a 709 result is applied, because onAfterTaskAction uses it
        // for the banner.
        imageLoader=ImageLoader.getInstance(context);
        initReceiver();
    }

    /**
     * 方法:登录注销
     */
    protected void initReceiver() {
        IntentFilter loginFilter = new IntentFilter("LOGIN_BROADCAST_TAG");
        loginReceiver = new LoginReceiver();
        context.registerReceiver(loginReceiver, loginFilter);
    }

    @Override
    public void setViewAction() {
        // The cart icon is the only view wired to onClick.
        iv_shopping_car.setOnClickListener(this);
        mainpage_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bu = new Bundle();
                System.out.println("position==" + position);
                GoodsBean goodsBean=goodsList.get(position);
                bu.putSerializable("BUNDLE_GOODS_BEAN",goodsBean);
                Utils.startActivity(context, GoodsDetailsNew.class, bu);
            }
        });
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Unlike the tag page, every task id shows the loading view, and onAfterTaskGetBean hides
        // it again.
        loading_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        Object object = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        if (709 == taskId) {
            // Asks for a fixed count, sent as the string "10".
            httpArgs.put("goodsNum","10");
            object = NetAide.getJsonByPara(httpArgs, "goods/query/listBannerTag");
        } else if (710 == taskId) {
            httpArgs.put("userCookieId", Utils.getUserId(context));
            // The headerInfo reply is parsed as a CartNumBean and only its cart count is used.
            object = NetAide.getJsonByPara(httpArgs, "member/query/headerInfo");
        } else if (706 == taskId) {
            httpArgs.put("userCookieId", Utils.getUserId(context));
            object = NetAide.getJsonByPara(httpArgs, "member/query/myAddress");
        }
        return object;
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        loading_ll.setVisibility(View.GONE);
        JsonBaseBean jsonBaseBean = null;
        if(709==taskId){
            productsNewBean=JsonUtils.getJsonBean(context,json,ProductsNewBean.class);
            Log.i("firstdata:",productsNewBean.toString());
            jsonBaseBean=productsNewBean;
        }else if (710 == taskId) {
            cartNumBean = JsonUtils.getJsonBean(context, json, CartNumBean.class);
            jsonBaseBean = cartNumBean;
        } else if (706 == taskId) {
            connectBean = JsonUtils.getJsonBean(context, json, ConnectBean.class);
            jsonBaseBean = connectBean;
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        // Shown after every task, including the cart and address lookups.
        tv_nomore.setVisibility(View.VISIBLE);
        if(709==taskId){
            productsDataNewBean=productsNewBean.getData();
            goodsList=productsDataNewBean.getGoodsList();
            // The banner's mobile image address is handed to ImageLoader together with the header
            // ImageView.
            imageLoader.DisplayImage(productsDataNewBean.getBannerInfo().getMobile_image(),image_view_title);
            mainPageAdapterNew=new MainPageAdapterNew(getActivity(),context,goodsList);
            mainpage_listview.setAdapter(mainPageAdapterNew);
            // Both helpers run after setAdapter, so they act on the list that now holds the new
            // goods.
            ScrollviewUtils.setListViewHeightBasedOnChildren(mainpage_listview);
            ScrollviewUtils.scrollHandler(scrollView);
        }else if (710 == taskId) {
            CartNumDataBean cartNumDataBean = cartNumBean.getData();
            // The badge shows only a non-zero count; for example, 3 shows "3", while 0 or missing
            // data hides it.
            if (cartNumDataBean != null && cartNumDataBean.getCartNum() != 0) {
                cart_num.setVisibility(View.VISIBLE);
                cart_num.setText(cartNumDataBean.getCartNum() + "");
            } else {
                cart_num.setVisibility(View.GONE);
            }
        } else if (706 == taskId) {
            // Saves only the first address whose def_addr is 1; with none marked, nothing is
            // stored.
            List<ConnectDataInfoBean> connectInfoBeanList = connectBean.getData();
            if (connectBean != null && connectBean.getData() != null) {
                for (ConnectDataInfoBean connectDataInfoBean : connectInfoBeanList) {
                    if (connectDataInfoBean.getDef_addr() == 1) {
                        PreferencesUtils.saveAddressInfo(context, connectDataInfoBean);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shopping_car:
                // Logged-out users are sent to LoginActivity instead of the cart.
                if (Utils.isLogin(context)) {
                    Intent intent = new Intent(getActivity(), ShoppingCarActivity.class);
                    startActivity(intent);
                } else {
                    Utils.startActivity(context, LoginActivity.class);
                }
                break;
            default:
        }
    }

    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOGIN_BROADCAST_TAG")) {
                // Defers the address request to the handler rather than running it in onReceive.
                handler.sendEmptyMessage(0);
            }
        }
    }


    //销毁广播
    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            try {
                // Exceptions from unregistering are ignored, so super.onDestroy is still reached.
                context.unregisterReceiver(loginReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        System.out.println("进入resume");
        // The count is refreshed on every resume but only for a logged-in user, so after a logout
        // the badge keeps whatever it last showed.
        if (Utils.isLogin(context)) {
            doHandlerTask(710);
        }
        super.onResume();
    }
}
