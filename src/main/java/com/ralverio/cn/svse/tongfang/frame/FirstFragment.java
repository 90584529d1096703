/*
 * Shows a product list filtered by one tag, with a row of tab TextViews that switch the tag. The
 * starting tag comes from the hosting MyFragmentActivity, or is HD_ID when that is null. Task 700
 * posts currentTagId to goods/query/listByTag, parses the reply into productsBean, and puts its
 * data list on the ListView. The xz tab loads nothing: it opens the idle page or the login page
 * according to a stored flag. A login broadcast goes through the handler to task 706, which
 * fetches the user's addresses and stores the one marked as default.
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
import com.ralverio.cn.svse.tongfang.login.LoginActivity;
import com.ralverio.cn.svse.tongfang.mainpage.GoodsDetails;
import com.ralverio.cn.svse.tongfang.mainpage.adapter.MainPageAdapter;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:首页面Fragment
 *
 */
public class FirstFragment extends CommonBaseFragment {
    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;
    @TAInjectView(id = R.id.mainpage_fl_tv)
    public TextView mainpage_fl_tv;
    @TAInjectView(id = R.id.mainpage_hd_tv)
    public TextView mainpage_hd_tv;
    @TAInjectView(id = R.id.mainpage_listview)
    public ListView mainpage_listview;
    @TAInjectView(id = R.id.mainpage_lp_tv)
    public TextView mainpage_lp_tv;
    @TAInjectView(id = R.id.mainpage_nothing)
    public TextView mainpage_nothing;
    @TAInjectView(id = R.id.mainpage_nothing_image)
    public ImageView mainpage_nothing_image;
    @TAInjectView(id = R.id.mainpage_sl_tv)
    public TextView mainpage_sl_tv;
    @TAInjectView(id = R.id.mainpage_tg_tv)
    public TextView mainpage_tg_tv;
    @TAInjectView(id = R.id.mainpage_xz_tv)
    public TextView mainpage_xz_tv;
    /**
     * The same list object is handed to the adapter, so clearing it in onClick empties the rows on
     * screen once notifyDataSetChanged runs; it stays null until the first 700 result is applied.
     */
    private List<ProductsDataBean> productsDataBeans;
    private MainPageAdapter mainPageAdapter;
    private ProductsBean productsBean;
    private ConnectBean connectBean;//连接地址
    /**
     * Tag sent with every 700 request; it is set in initDataBefore and replaced by each tab click
     * except xz, and the item click checks it for the HD case.
     */
    private String currentTagId;
    private LoginReceiver loginReceiver;//登录广播接收器
    /**
     * Filled once in initView; setViewAction and setSelectorTextColor walk this list, so a tab
     * left out of it gets neither a click listener nor a colour reset.
     */
    private List<TextView> selectorTextViewList = new ArrayList<TextView>();//Selector选择TextView列表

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
        return R.layout.fragment_mainpage;
    }

    @Override
    public void initView() {
        //构建TextView列表
        selectorTextViewList.add(mainpage_tg_tv);
        selectorTextViewList.add(mainpage_hd_tv);
        selectorTextViewList.add(mainpage_fl_tv);
        selectorTextViewList.add(mainpage_lp_tv);
        selectorTextViewList.add(mainpage_sl_tv);
        selectorTextViewList.add(mainpage_xz_tv);
    }

    @Override
    public void initDataAfter() {
        //加载本页面的数据
        doHandlerTask(700);
    }

    @Override
    public void initDataBefore() {
        //获取TAG本地化数据
        currentTagId = ((MyFragmentActivity) getActivity()).getCurrentTagId();
        if (currentTagId == null) {
            // Only the HD TextView is recoloured here; the other tabs keep their layout colours,
            // since setSelectorTextColor is not called.
            mainpage_hd_tv.setTextColor(getResources().getColor(R.color.text_black));
            currentTagId = TagIdInfo.HD_ID;
        } else {
            // setSelectorFeiXZHD matches only FL, TG, SL and LP, so an HD or any other id from the
            // activity leaves every tab in its layout colour.
            setSelectorFeiXZHD();
        }

        // The receiver registered here is released in onDestroy.
        initReceiver();
    }

    /**
     * 方法:选择分类
     */
    private void setSelectorFeiXZHD() {
        if (currentTagId.equals(TagIdInfo.FL_ID)) {
            setSelectorTextColor(mainpage_fl_tv);
        }
        if (currentTagId.equals(TagIdInfo.TG_ID)) {
            setSelectorTextColor(mainpage_tg_tv);
        }
        if (currentTagId.equals(TagIdInfo.SL_ID)) {
            setSelectorTextColor(mainpage_sl_tv);
        }
        if (currentTagId.equals(TagIdInfo.LP_ID)) {
            setSelectorTextColor(mainpage_lp_tv);
        }
    }


    /**
     * 方法:登录注销
     */
    protected void initReceiver() {
        // This action string must match the one LoginReceiver checks, or the broadcast is received
        // but ignored.
        IntentFilter loginFilter = new IntentFilter("LOGIN_BROADCAST_TAG");
        loginReceiver = new LoginReceiver();
        context.registerReceiver(loginReceiver, loginFilter);
    }

    @Override
    public void setViewAction() {
        for (TextView tv : selectorTextViewList) {
            // Every tab click lands in this fragment's onClick, which dispatches on the view id.
            tv.setOnClickListener(this);
        }
        mainpage_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bu = new Bundle();
                System.out.println("position==" + position);
                // The position is used directly as an index into productsDataBeans, which works
                // because the adapter was built on that same list.
                ProductsDataBean productsDataBean = productsDataBeans.get(position);
                bu.putSerializable("BUNDLE_GOODS_BEAN", productsDataBean);
                //看是否是汇点
                if (currentTagId.equals(TagIdInfo.HD_ID)) {
                    bu.putString("hD_BUY_JIFEN", "83");
                }
                Utils.startActivity(context, GoodsDetails.class, bu);
            }
        });
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Only the list load shows the spinner; task 706 runs without it.
        if (700 == taskId) {
            loading_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        Object object = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        if (700 == taskId) {
            httpArgs.put("tagId", currentTagId);
            object = NetAide.getJsonByPara(httpArgs, "goods/query/listByTag");
        } else if (706 == taskId) {
            // The address lookup sends the user id from Utils.getUserId, so it is only meaningful
            // after a login.
            httpArgs.put("userCookieId", Utils.getUserId(context));
            object = NetAide.getJsonByPara(httpArgs, "member/query/myAddress");
        }
        return object;
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        // Hidden for every task id, including 706, which never showed it.
        loading_ll.setVisibility(View.GONE);
        JsonBaseBean jsonBaseBean = null;
        if (700 == taskId) {
            // Kept in a field because onAfterTaskAction reads it after this method returns.
            productsBean = JsonUtils.getJsonBean(context, json, ProductsBean.class);
            jsonBaseBean = productsBean;
        } else if (706 == taskId) {
            connectBean = JsonUtils.getJsonBean(context, json, ConnectBean.class);
            jsonBaseBean = connectBean;
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (700 == taskId) {
            // Each load builds a new adapter, and productsDataBeans now points at the new list, so
            // the next clear in onClick acts on the rows actually shown.
            productsDataBeans = productsBean.getData();
            mainPageAdapter = new MainPageAdapter(context, productsDataBeans);
            mainpage_listview.setAdapter(mainPageAdapter);
        } else if (706 == taskId) {
            List<ConnectDataInfoBean> connectInfoBeanList = connectBean.getData();
            if (connectBean != null && connectBean.getData() != null) {
                // Stops at the first address with def_addr equal to 1; if none has it, nothing is
                // saved.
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

    private void setSelectorTextColor(TextView selectedTextView) {
        // Every tab first gets the selector colour list, and then the chosen one is set to solid
        // text_black; for example, clicking lp leaves the other five on the selector and lp black.
        for (TextView tv : selectorTextViewList) {
            tv.setTextColor(getResources().getColorStateList(R.drawable.selector_black_text_click_items));
        }
        selectedTextView.setTextColor(getResources().getColor(R.color.text_black));
    }

    @Override
    public void onClick(View v) {
        // The current list is emptied before the tag changes, so the old tag's items are not shown
        // while the new request runs. It stays null until the first load finishes. The idle tab
        // starts no load, so it keeps the list.
        if (productsDataBeans != null && v.getId() != R.id.mainpage_xz_tv) {
            productsDataBeans.clear();
            mainPageAdapter.notifyDataSetChanged();
        }
        switch (v.getId()) {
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
                // The list and its tag stay as they are. It opens the idle page when the stored
                // flag is true, otherwise the login page.
                mainpage_nothing_image.setVisibility(View.INVISIBLE);
                // Reads the boolean "flag" from the private "dl_flag" preferences; a missing key
                // counts as false and leads to the login page.
                SharedPreferences shared = getActivity().getSharedPreferences("dl_flag", Context.MODE_PRIVATE);
                boolean du_flag = shared.getBoolean("flag", false);//定义用这个根据false 和 true 来 判断 是否 登录 过了 默认 没登录

                if (du_flag) {
                    System.out.println("启动闲置页面");
                    startActivity(new Intent(getActivity(), IdleActivtiy.class));
                    // The host activity is finished after the idle page starts, with sli_no as
                    // both the enter and exit animation.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.sli_no,R.anim.sli_no);

                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            default:
        }
        // The idle tab leaves the screen, so the highlight stays on the tab whose list is shown.
        if (v.getId() != R.id.mainpage_xz_tv) {
            // Only tabs that started a new load get the highlight.
            setSelectorTextColor((TextView) v);
        }
    }

    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOGIN_BROADCAST_TAG")) {
                // Posts to the handler instead of starting the task inside onReceive.
                handler.sendEmptyMessage(0);
            }
        }
    }


    //销毁广播
    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            try {
                // Any exception from unregistering is swallowed, so super.onDestroy still runs
                // even if the receiver is no longer registered.
                context.unregisterReceiver(loginReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }
}
