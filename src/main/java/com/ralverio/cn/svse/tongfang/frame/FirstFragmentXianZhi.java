/*
 * Shows a product list for the selected tag tab and switches tabs on click. A tab click empties
 * the list, stores the new tag in currentTagId and starts task 700, which requests goods for that
 * tag. The xz tab starts no load: it opens the idle screen when the stored login flag is true, and
 * the login screen otherwise. A login broadcast is passed through the handler to task 706, which
 * fetches the user's addresses and saves the default one. The task hooks branch on the task id,
 * and onAfterTaskAction reads the bean field that onAfterTaskGetBean stored for the same id.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsDataBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectDataInfoBean;
import com.ralverio.cn.svse.tongfang.config.TagIdInfo;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.idle.IdleActivtiy;
import com.ralverio.cn.svse.tongfang.mainpage.GoodsDetails;
import com.ralverio.cn.svse.tongfang.mainpage.adapter.MainPageAdapter;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FirstFragmentXianZhi extends CommonBaseFragment{

    /**
     * The six tab views are added to selectorTextViewList in initView in a fixed order, and each
     * one is routed to onClick.
     */
    @TAInjectView(id = R.id.mainpage_tg_tv)
    public TextView mainpage_tg_tv;
    @TAInjectView(id = R.id.mainpage_hd_tv)
    public TextView mainpage_hd_tv;
    @TAInjectView(id = R.id.mainpage_fl_tv)
    public TextView mainpage_fl_tv;
    @TAInjectView(id = R.id.mainpage_lp_tv)
    public TextView mainpage_lp_tv;
    @TAInjectView(id = R.id.mainpage_sl_tv)
    public TextView mainpage_sl_tv;
    @TAInjectView(id = R.id.mainpage_xz_tv)
    public TextView mainpage_xz_tv;

    @TAInjectView(id = R.id.mainpage_nothing)
    public TextView mainpage_nothing;
    @TAInjectView(id = R.id.mainpage_listview)
    public ListView mainpage_listview;
    /**
     * Each tab click sets this view to INVISIBLE; nothing in this class makes it visible again.
     */
    @TAInjectView(id = R.id.mainpage_nothing_image)
    public ImageView mainpage_nothing_image;
    /**
     * Shown only when task 700 begins, and hidden when any task's reply is parsed.
     */
    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;                 // 正在加载

    private LoginReceiver loginReceiver;

    private ProductsBean productsBean;
    private MainPageAdapter mainPageAdapter;
    /**
     * Read by onTask for task 700, so it must be set before doHandlerTask(700) is called.
     */
    private String currentTagId;                    // 当前点击的固定值
    /**
     * The adapter is built on this same list object, so clearing it and calling
     * notifyDataSetChanged empties the shown rows. It stays null until the first task 700
     * finishes.
     */
    private List<ProductsDataBean> productsDataBeans;
    private List<TextView> selectorTextViewList = new ArrayList<>();
    private ConnectBean connectBean;
    @Override
    public int setLayoutId() {
        return R.layout.fragment_mainpage;
    }

    @Override
    public void initView() {
        // Marks the hd tab as selected at start, which matches the HD_ID default set in
        // initDataBefore.
        mainpage_hd_tv.setTextColor(getResources().getColor(R.color.text_black));
        selectorTextViewList.add(mainpage_tg_tv);
        selectorTextViewList.add(mainpage_hd_tv);
        selectorTextViewList.add(mainpage_fl_tv);
        selectorTextViewList.add(mainpage_lp_tv);
        selectorTextViewList.add(mainpage_sl_tv);
        selectorTextViewList.add(mainpage_xz_tv);
    }

    @Override
    public void initDataAfter() {
        doHandlerTask(700);
    }

    @Override
    public void initDataBefore() {
        // The default tag sent by the first task 700 request.
        currentTagId = TagIdInfo.HD_ID;
        //注册登陆广播
        initReceiver();
    }
    protected void initReceiver(){
        // Accepts only this action string, and LoginReceiver checks it again. onDestroy
        // unregisters the receiver.
        IntentFilter loginFilter = new IntentFilter("LOGIN_BROADCAST_TAG");
        loginReceiver = new LoginReceiver();
        context.registerReceiver(loginReceiver, loginFilter);
    }

    @Override
    public void setViewAction() {
        for(TextView tv : selectorTextViewList){
            tv.setOnClickListener(this);
        }

        mainpage_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bu = new Bundle();
                // The position indexes productsDataBeans, the same list the adapter shows. The
                // chosen product is passed to GoodsDetails serialized under "BUNDLE_GOODS_BEAN".
                ProductsDataBean productsDataBean = productsDataBeans.get(position);
                bu.putSerializable("BUNDLE_GOODS_BEAN",productsDataBean);
                Utils.startActivity(context, GoodsDetails.class,bu);
            }
        });
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

        // Only the goods load shows the loading bar; task 706 runs without it.
        if(700 == taskId){
            loading_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // Stays null for any task id other than 700 and 706.
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        if(700 == taskId){
            httpArgs.put("tagId",currentTagId);
            // Each tag request sends goodsNum as the string "5".
            httpArgs.put("goodsNum","5");
            result = NetAide.getJsonByPara(httpArgs,"goods/query/listByTag");
        } else if(706 == taskId){

            httpArgs.put("userCookieId", Utils.getUserId(context));
            result = NetAide.getJsonByPara(httpArgs,"member/query/myAddress");

        }
        return result;
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
        // Hidden for every task id, including 706, which never showed it.
        loading_ll.setVisibility(View.GONE);
        JsonBaseBean baseBean = null;
        if(700 == taskId){
            productsBean = JsonUtils.getJsonBean(context,input, ProductsBean.class);
            baseBean = productsBean;
        } else if(706 == taskId){
            connectBean = JsonUtils.getJsonBean(context,input, ConnectBean.class);
            baseBean = connectBean;
        }
        return baseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if(700 == taskId){
            // Each load replaces both the list and the adapter, so onClick's clear always acts on
            // the list that is on screen.
            productsDataBeans = productsBean.getData();
            mainPageAdapter = new MainPageAdapter(context,productsDataBeans);
            mainpage_listview.setAdapter(mainPageAdapter);
        }else if(706 == taskId){
            List<ConnectDataInfoBean> connectInfoBeanList = connectBean.getData();
            if(connectBean != null){
                if(connectBean.getData() != null){
                    for(ConnectDataInfoBean connectDataInfoBean : connectInfoBeanList){
                        // Saves only the first address whose def_addr is 1 and then stops. If no
                        // address matches, nothing is saved.
                        if(connectDataInfoBean.getDef_addr() == 1){
                            PreferencesUtils.saveAddressInfo(context,connectDataInfoBean);

                            break;
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
    }

    /**
     * Resets every tab to the selector colour list and then paints the chosen tab black. For
     * example, clicking the lp tab gives all six tabs the selector colours and only lp turns
     * text_black.
     */
    private void setSelectorTextColor(TextView selectedTextView){
        for (TextView tv : selectorTextViewList){
            tv.setTextColor(getResources().getColorStateList(R.drawable.selector_black_text_click_items));
        }
        selectedTextView.setTextColor(getResources().getColor(R.color.text_black));
    }
    @Override
    public void onClick(View view) {
        // Empties the shown list before a new tag loads. This is skipped before the first load,
        // while the list is still null, and for the idle tab, which starts no load.
        if(productsDataBeans != null && view.getId() != R.id.mainpage_xz_tv){
            productsDataBeans.clear();
            mainPageAdapter.notifyDataSetChanged();
        }
        // Each tag tab except xz sets its tag, hides the empty-state image and reloads with task
        // 700.
        switch (view.getId()){
            case R.id.mainpage_tg_tv:
                currentTagId = TagIdInfo.TG_ID;
                mainpage_nothing_image.setVisibility(View.INVISIBLE);
                doHandlerTask(700);
                break;
            case R.id.mainpage_hd_tv:
                currentTagId = TagIdInfo.HD_ID;
                mainpage_nothing_image.setVisibility(View.INVISIBLE);
                doHandlerTask(700);
                break;
            case R.id.mainpage_lp_tv:
                currentTagId = TagIdInfo.LP_ID;
                mainpage_nothing_image.setVisibility(View.INVISIBLE);
                doHandlerTask(700);
                break;
            case R.id.mainpage_fl_tv:
                currentTagId = TagIdInfo.FL_ID;
                mainpage_nothing_image.setVisibility(View.INVISIBLE);
                doHandlerTask(700);
                break;
            case R.id.mainpage_sl_tv:
                currentTagId = TagIdInfo.SL_ID;
                mainpage_nothing_image.setVisibility(View.INVISIBLE);
                doHandlerTask(700);
                break;
            case R.id.mainpage_xz_tv:
                currentTagId = TagIdInfo.XZ_ID;
                mainpage_nothing_image.setVisibility(View.INVISIBLE);
                // 已登录则进入闲置页面，否则跳转登录页面
                SharedPreferences du = getActivity().getSharedPreferences("tf_login_flag",Context.MODE_PRIVATE);
                    boolean du_flag = du.getBoolean("flag",false);
                    if(du_flag){
                        System.out.println("启动闲置页面");
                        startActivity(new Intent (getActivity(), IdleActivtiy.class));
                    }else {
                        startActivity(new Intent(getActivity(),com.ralverio.cn.svse.tongfang.login.LoginActivity.class));
                    }

                break;
            default:
                break;
        }
        // Runs for every click except the idle tab, which opens another activity.
        if(view.getId() != R.id.mainpage_xz_tv){
            // The cast holds because only the six tab TextViews have this listener.
            setSelectorTextColor((TextView) view);
        }
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed, so super.onDestroy still runs.
        if(loginReceiver != null){
            try{
                context.unregisterReceiver(loginReceiver);
            }catch(Exception e){}
        }
        super.onDestroy();
    }
    /**
     * Passes a matching broadcast on as message 0, so task 706 is started through the handler.
     */
    class LoginReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("LOGIN_BROADCAST_TAG")){
                handler.sendEmptyMessage(0);
            }
        }
    }
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment. Only what == 0 starts task 706; other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    doHandlerTask(706);
                    break;
            }
        }

        ;
    };
}
