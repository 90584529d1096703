/*
 * Shows a paged list of idle listings (idle_type 1) in a pull-to-refresh list, under a header of
 * six category tabs and a second list. A tab other than idle opens MyFragmentActivity with its tag
 * id, and the idle tab reloads the list. Requests go through TAsyncTask, with this activity as the
 * AsyncTaskListener, and each callback branches on the task id: 602 fetches page 1 and replaces
 * the rows, and 625 fetches page moreCount and appends to them. moreCount is shared: onBeforeTask
 * raises it for 625, onTask resets it to 1 for 602, and onAfterTask lowers it when a 625 response
 * fails.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsBean;
import com.ralverio.cn.svse.tongfang.bean.mainpage.ProductsDataBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectDataInfoBean;
import com.ralverio.cn.svse.tongfang.bean.xzwp.XzBean;
import com.ralverio.cn.svse.tongfang.bean.xzwp.XzDataBean;
import com.ralverio.cn.svse.tongfang.bean.xzwp.XzResultsBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.config.TagIdInfo;
import com.ralverio.cn.svse.tongfang.frame.MyFragmentActivity;
import com.ralverio.cn.svse.tongfang.mainpage.adapter.MainPageAdapter;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.LongtoDateUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.RefreshlvUtils;
import com.ralverio.cn.svse.tongfang.utils.SetRefreshTextUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.xzpage.XzPageAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闲置
 *
 */

public class IdleActivtiy extends Activity implements View.OnClickListener, AsyncTaskListener, ApiInfo {
    /**
     * The six category tabs sit in the list header inflated in ininView, not in the activity
     * layout, and are also collected in selectorTextViewList.
     */
    public TextView mainpage_hd_tv;
    public TextView mainpage_fl_tv;
    public TextView mainpage_tg_tv;
    public TextView mainpage_lp_tv;
    public TextView mainpage_sl_tv;
    public TextView mainpage_xz_tv;
    /**
     * A list inside the header with its own click handler in setViewAction, separate from the
     * pull-to-refresh list that shows the loaded rows.
     */
    public ListView mainpage_listview;
    public ImageView mainpage_nothing_image;
    public LinearLayout loading_ll;
    private Context mContext;
    private MainPageAdapter mainPageAdapter;
    private ProductsBean productsBean;
    private List<ProductsDataBean> productsDataBeans;

    /**
     * Holds the six tabs in the order ininView adds them; setViewAction gives each the same
     * onClick, and setSelectorTextColor resets all of them before it highlights one.
     */
    private List<TextView> selectorTextViewList = new ArrayList<>();
    /**
     * Starts as TagIdInfo.XZ_ID from initDataBefore and changes on tab clicks; the header list's
     * click handler opens a listing only while it is XZ_ID.
     */
    private String currentTagId;
    private SharedPreferences sharedPreference;
    private XzPageAdapter xzPageAdapter;
    private XzBean xzBean;

    private List<XzDataBean> xzDataBeans;
    /**
     * Rows behind the pull-to-refresh list and its item clicks. A 602 result swaps in a new list
     * and a new adapter over it, while a 625 result appends to the current list, so the adapter
     * and this field must always point at the same list.
     */
    private List<XzResultsBean> xzResultdBeanList;
    private ConnectBean connectBean;


    private PullToRefreshListView myListView;
    /**
     * Page number of the last load-more request. Example: after the first load it is 1; a pull up
     * raises it to 2 in onBeforeTask and onTask asks for currentPageNum 2; if that response fails,
     * onAfterTask puts it back to 1, so the next pull up asks for page 2 again.
     */
    private int moreCount = 1;

    private FrameLayout ll_framelayout;


    /**
     * Order matters: ininView must fill selectorTextViewList and mainpage_listview before
     * setViewAction wires them, and the first load in initDataAfter starts only after every
     * listener is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_one);
        mContext = this;
        initDataBefore();
        ininView();
        // The search view comes from the activity layout, not the header; it is made visible here
        // and routed to onClick, which opens SeekActivtiy.
        View tv_search = findViewById(R.id.tv_search);
        tv_search.setVisibility(View.VISIBLE);
        tv_search.setOnClickListener(this);
        setViewAction();
        initDataAfter();
    }

    /**
     * Builds the header and the pull-to-refresh list and wires refresh and item clicks; it sets
     * the fields setViewAction and the task callbacks read later.
     */
    private void ininView() {
        // The header is inflated with no parent and only attached by refreshableView.addHeaderView
        // below, so its children are looked up through view; loading_ll, the buttons and the list
        // come from the activity layout instead.
        View view = View.inflate(mContext, R.layout.sixpic_add, null);
        mainpage_hd_tv = (TextView) view.findViewById(R.id.mainpage_hd_tv);
        mainpage_tg_tv = (TextView) view.findViewById(R.id.mainpage_tg_tv);
        mainpage_fl_tv = (TextView) view.findViewById(R.id.mainpage_fl_tv);
        mainpage_lp_tv = (TextView) view.findViewById(R.id.mainpage_lp_tv);
        mainpage_sl_tv = (TextView) view.findViewById(R.id.mainpage_sl_tv);
        mainpage_xz_tv = (TextView) view.findViewById(R.id.mainpage_xz_tv);

        mainpage_listview = (ListView) view.findViewById(R.id.mainpage_listview);
        mainpage_nothing_image = (ImageView) view.findViewById(R.id.mainpage_nothing_image);
        loading_ll = (LinearLayout) findViewById(R.id.loading_ll);
        // The idle tab starts black, the selected colour, because the list opens on the idle
        // category.
        mainpage_xz_tv.setTextColor(getResources().getColor(R.color.text_black));

        // 添加值
        selectorTextViewList.add(mainpage_tg_tv);
        selectorTextViewList.add(mainpage_hd_tv);
        selectorTextViewList.add(mainpage_fl_tv);
        selectorTextViewList.add(mainpage_lp_tv);
        selectorTextViewList.add(mainpage_sl_tv);
        selectorTextViewList.add(mainpage_xz_tv);

        findViewById(R.id.iv_message_new).setOnClickListener(this);
        findViewById(R.id.release_play).setOnClickListener(this);
        findViewById(R.id.back_homepage).setOnClickListener(this);
        ll_framelayout = (FrameLayout) view.findViewById(R.id.ll_framelayout);
        // Hidden from the start; the idle tab click hides it again before it reloads.
        ll_framelayout.setVisibility(View.GONE);

        myListView = (PullToRefreshListView) findViewById(R.id.order_listview);
        // An empty list and adapter are attached first, so the list has an adapter before the
        // first 602 result replaces both.
        xzResultdBeanList = new ArrayList<>();
        xzPageAdapter = new XzPageAdapter(mContext, xzResultdBeanList);
        myListView.setAdapter(xzPageAdapter);

        //添加头

        ListView refreshableView = myListView.getRefreshableView();
        refreshableView.addHeaderView(view);

        RefreshlvUtils.set(myListView, mContext);

        // Pull down reloads from page 1 (task 602) and pull up asks for the next page (task 625);
        // onAfterTask calls onRefreshComplete on every path, which ends the spinner.
        myListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //滚到最顶端刷新把moreCount再置为1,分页数据加载就到第一页
                doHandlerTask(602);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //向上滚动到底端自增
                doHandlerTask(625);
            }
        });

        /** mylistView点击事件*/
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                System.out.println("mylistView点击的position" + position);
                Bundle bu = new Bundle();

                // Data rows start at position 2, after two header rows: the one the
                // pull-to-refresh list places first and the inflated header added in ininView.
                if (position < 2 || position - 2 >= xzResultdBeanList.size()) {
                    return;
                }
                XzResultsBean xzResultsBean = xzResultdBeanList.get(position-2);

                int idle_id = xzResultsBean.getIdle_id();
                // Only the id is passed, under "IDLE_ID"; the header list handler in setViewAction
                // passes the whole bean as "BUNDLE_XZ_BEAN" instead.
                bu.putInt("IDLE_ID",idle_id);
                Intent intent = new Intent(IdleActivtiy.this, XianZhiActivity.class);
                intent.putExtras(bu);
                startActivity(intent);

            }

        });
    }


    @Override
    public void onClick(View v) {
        // The null check keeps mainPageAdapter from being used when no product list has been set;
        // it runs before every click, whatever the view.
        if (productsDataBeans != null) {
            productsDataBeans.clear();
            mainPageAdapter.notifyDataSetChanged();
        }
        switch (v.getId()) {

            // Goes back to MyFragmentActivity and finishes this screen, using the sli_no animation
            // for both directions.
            case R.id.back_homepage:
                Intent intentsl = new Intent(getApplicationContext(), MyFragmentActivity.class);
                startActivity(intentsl);
                finish();
                overridePendingTransition(R.anim.sli_no, R.anim.sli_no);//取消动画
                break;
            // Starts the release screen on top and leaves this activity on the back stack, unlike
            // the back and message buttons, which finish it.
            case R.id.release_play:
                Intent intents = new Intent(getApplicationContext(), MyReleaseActivity.class);
                startActivity(intents);
                break;
            case R.id.iv_message_new:
                System.out.println("点击信息图标");
                Intent intent = new Intent(getApplicationContext(), MessageActivtiy.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.tv_search:
                Intent intentSeek = new Intent(getApplicationContext(), SeekActivtiy.class);
                startActivity(intentSeek);
                break;
            // Each tab except idle follows the same steps: highlight, put its tag id under
            // "currentTagId" in a Bundle, open MyFragmentActivity, then finish this activity.
            case R.id.mainpage_tg_tv:        //推广
                setSelectorTextColor((TextView) v);
                currentTagId = TagIdInfo.TG_ID;
                Bundle b1 = new Bundle();
                b1.putString("currentTagId", currentTagId);
                Utils.startActivity(this, MyFragmentActivity.class, b1);
                finish();
                break;
            case R.id.mainpage_hd_tv:    //活动
                setSelectorTextColor((TextView) v);
                currentTagId = TagIdInfo.HD_ID;
                Bundle b2 = new Bundle();
                b2.putString("currentTagId", currentTagId);
                Utils.startActivity(this, MyFragmentActivity.class, b2);
                finish();
                break;
            case R.id.mainpage_lp_tv:    //礼品
                setSelectorTextColor((TextView) v);
                currentTagId = TagIdInfo.LP_ID;
                Bundle b4 = new Bundle();
                b4.putString("currentTagId", currentTagId);
                Utils.startActivity(this, MyFragmentActivity.class, b4);
                finish();
                break;
            case R.id.mainpage_fl_tv:    //服里
                setSelectorTextColor((TextView) v);
                currentTagId = TagIdInfo.FL_ID;
                Bundle b3 = new Bundle();
                b3.putString("currentTagId", currentTagId);
                Utils.startActivity(this, MyFragmentActivity.class, b3);
                finish();
                break;
            case R.id.mainpage_sl_tv:    //世礼
                setSelectorTextColor((TextView) v);
                currentTagId = TagIdInfo.SL_ID;
                Bundle b5 = new Bundle();
                b5.putString("currentTagId", currentTagId);
                Utils.startActivity(this, MyFragmentActivity.class, b5);
                finish();
                break;
            // The idle tab stays on this screen: it hides the empty image and the frame, shows the
            // list and reloads from page 1.
            case R.id.mainpage_xz_tv:    //闲置
                setSelectorTextColor((TextView) v);
                currentTagId = TagIdInfo.XZ_ID;
                mainpage_nothing_image.setVisibility(View.INVISIBLE);
                ll_framelayout.setVisibility(View.GONE);
                myListView.setVisibility(View.VISIBLE);
                doHandlerTask(602);
                break;
        }
    }

    /**
     * Each request uses a new task object tagged with taskID, which every callback below switches
     * on.
     */
    protected void doHandlerTask(int taskID) {
        TAsyncTask task = new TAsyncTask(this);
        task.setTaskID(taskID);
        task.execute();
    }

    public void initDataAfter() {
        doHandlerTask(602);
    }

    public void initDataBefore() {
        currentTagId = TagIdInfo.XZ_ID;
    }

    /**
     * Needs ininView first, since both the tab list and mainpage_listview are filled there.
     */
    public void setViewAction() {
        for (TextView tv : selectorTextViewList) {
            tv.setOnClickListener(this);
        }
        mainpage_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes xzResultdBeanList directly by position, with no header offset, unlike
                // the pull-to-refresh list handler.
                if (currentTagId == TagIdInfo.XZ_ID) {

                    Bundle bu = new Bundle();

                    XzResultsBean xzResultsBean = xzResultdBeanList.get(position);

                    int idle_id = xzResultsBean.getIdle_id();
                    System.out.println("点击前的idle_id==" + idle_id);
                    bu.putSerializable("BUNDLE_XZ_BEAN", xzResultsBean);
                    Intent intent = new Intent(IdleActivtiy.this, XianZhiActivity.class);
                    intent.putExtras(bu);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

        // The increment must come before onTask, which reads moreCount to build the page number.
        if (625 == taskId) {
            //向上拉自增
            moreCount++;
        }

        loading_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();

        switch (taskId) {
            case 602: //获取首页闲置数据
                moreCount = 1;//不管怎样第一页数据请求时，moreCount都是为1的
                // Every idle request asks for 10 rows of idle_type 1; only currentPageNum differs
                // between 602 and 625.
                httpArgs.put("pageSize", "10");
                httpArgs.put("currentPageNum", "1");
                httpArgs.put("idle_type", "1");
                result = NetAide.getJsonByPara(httpArgs, "idle/query/list");
                break;

            case 625://点击更多获取闲置信息的json
                httpArgs.put("pageSize", "10");
                httpArgs.put("currentPageNum", moreCount + "");//页面请求
                httpArgs.put("idle_type", "1");
                result = NetAide.getJsonByPara(httpArgs, "idle/query/list");
                break;

            // Requests the signed-in user's addresses, keyed by the id from Utils.getUserId;
            // onAfterTask does not handle this id.
            case 706:
                httpArgs.put("userCookieId", Utils.getUserId(this));
                result = NetAide.getJsonByPara(httpArgs, "member/query/myAddress");
                break;

            default:
                break;

        }
        return result;
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // flag becomes true only when the result is non-null, parses as JSON and has status 1; a
        // null result shows a toast, and a parse error is printed, which also leaves flag false.
        if (602 == taskId || 625 == taskId) {
            JSONObject dataJson = null;
            boolean flag = false;

            try {
                if (result != null) {
                    dataJson = new JSONObject((String) result);
                    int status = dataJson.getInt("status");
                    if (1 == status) {
                        flag = true;
                        loading_ll.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showShortToast(this, "网络不给力");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (flag) {
                try {
                    System.out.println("jinru");
                    // Only a first-page load starts a new list; a 625 load appends to the list
                    // already shown.
                    if (602 == taskId) {
                        xzResultdBeanList = new ArrayList<XzResultsBean>();
                    }
                    JSONArray jsonResult = dataJson.getJSONObject("data").getJSONArray("result");
                    System.out.println("2");
                    System.out.println("jsonResult.length()=====" + jsonResult.length());
                    if (jsonResult.length() == 0 || jsonResult.equals(null)) {

                        // An empty page puts "no more data" on the footer for a pull up, or on the
                        // header for a reload.
                        if (625 == taskId) {
                            SpannableString styledText = SetRefreshTextUtils.setText("没有更多数据", mContext);
                            myListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(styledText);
                        }
                        if (602 == taskId) {
                            SpannableString styledText = SetRefreshTextUtils.setText("没有更多数据", mContext);
                            myListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(styledText);
                        }
                    }
                    // Every reload then sets the footer label back to "loading", so a "no more
                    // data" left by an earlier pull up does not carry over to the new list.
                    if (602 == taskId) {
                        SpannableString styledText = SetRefreshTextUtils.setText("正在加载...", mContext);
                        myListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(styledText);
                    }
                    // Each field uses a throwing getter. A missing or mistyped field ends the
                    // loop and keeps the rows already added; the catch below still shows them
                    // and completes the refresh.
                    for (int i = 0; i < jsonResult.length(); i++) {
                        System.out.println("=======" + jsonResult.getJSONObject(i).getInt("idle_id"));
                        XzResultsBean xzResult = new XzResultsBean();
                        xzResult.setIdle_id(jsonResult.getJSONObject(i).getInt("idle_id"));
                        xzResult.setTitle(jsonResult.getJSONObject(i).getString("title"));
                        xzResult.setPic_default(jsonResult.getJSONObject(i).getString("pic_default"));
                        xzResult.setPrice(jsonResult.getJSONObject(i).getDouble("price"));
                        xzResult.setProvince_name(jsonResult.getJSONObject(i).getString("province_name"));
                        xzResult.setCity_name(jsonResult.getJSONObject(i).getString("city_name"));
                        xzResult.setRegion_name(jsonResult.getJSONObject(i).getString("region_name"));
                        long dat_time = jsonResult.getJSONObject(i).getLong("data_time");
                        String data_timetime = LongtoDateUtils.longToDate(dat_time);
                        xzResult.setData_time(data_timetime);
                        xzResult.setDescription(jsonResult.getJSONObject(i).getString("description"));

                        xzResultdBeanList.add(xzResult);
                    }
                    // On 602 a new adapter wraps the new list and is attached; on 625 the existing
                    // adapter already holds the appended list and only needs notifying.
                    if (602 == taskId) {
                        xzPageAdapter = new XzPageAdapter(this, xzResultdBeanList);
                    }
                    xzPageAdapter.notifyDataSetChanged();

                    if (602 == taskId) {
                        myListView.setAdapter(xzPageAdapter);
                    }
                    myListView.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Repeats the success path, so the rows parsed before the error are still
                    // attached and shown.
                    if (602 == taskId) {
                        xzPageAdapter = new XzPageAdapter(this, xzResultdBeanList);
                        myListView.setAdapter(xzPageAdapter);
                    }
                    xzPageAdapter.notifyDataSetChanged();
                    myListView.onRefreshComplete();
                }

            } else {
                // 上拉失败时页码退回，下次上拉重新请求这一页
                if (625 == taskId) {
                    moreCount--;
                }
                // Hides the loading view here, because the success path is the only other place
                // that hides it.
                loading_ll.setVisibility(View.GONE);
                myListView.onRefreshComplete();
                jsonErrorProcess();
            }
        }
    }

    /**
     * Called after a failed 602 or 625 response; it does nothing here, and a subclass can override
     * it.
     */
    protected void jsonErrorProcess() {

    }

    public boolean showNetErrorMsg(int taskId) {
        return true;
    }

    public boolean showInMid(int taskId) {
        return false;
    }

    /**
     * Parses input as XzBean for 602 or ConnectBean for 706, keeps it in the matching field and
     * returns it; any other id returns null. onAfterTaskAction reads those fields, so this must
     * run before it for the same task.
     */
    public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {

        loading_ll.setVisibility(View.GONE);
        JsonBaseBean xzBean = null;
        if (602 == taskId) {
            System.out.println("进入AfterTaskGetBean的CODE_ODER_XIANZHI == taskId");
            xzBean = (this.xzBean = JsonUtils.getJsonBean(this, input, XzBean.class));
            System.out.println("xzBean.toString()=======" + this.xzBean.toString());

        } else if (706 == taskId) {

            connectBean = JsonUtils.getJsonBean(this, input, ConnectBean.class);
            xzBean = connectBean;
        }

        return xzBean;
    }

    /**
     * For 602 it copies the parsed data list into xzDataBeans; for 706 it saves the first address
     * whose def_addr is 1 through PreferencesUtils and stops looking.
     */
    public void onAfterTaskAction(int taskId) {

        if (602 == taskId) {

            xzDataBeans = this.xzBean.getData();
            System.out.println("xzDataBeans========" + xzDataBeans);

        } else if (706 == taskId) {
            List<ConnectDataInfoBean> connectInfoBeanList = connectBean.getData();
            if (connectBean != null && (connectBean.getData() != null)) {
                for (ConnectDataInfoBean connectDataInfoBean : connectInfoBeanList) {
                    if (connectDataInfoBean.getDef_addr() == 1) {//默认地址是一
                        PreferencesUtils.saveAddressInfo(this, connectDataInfoBean);
                        break;
                    }
                }

            }
        }

    }

    /**
     * Task errors are ignored here, so a failed request leaves the list and moreCount unchanged.
     */
    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    /**
     * 设置选择器TextView的Color
     *
     * @param selectedTextView
     */
    private void setSelectorTextColor(TextView selectedTextView) {
        // 先设置所有的textview颜色为选择器颜色
        for (TextView tv : selectorTextViewList) {
            // Resetting every tab, including the one being selected, clears the black colour from
            // the tab picked before.
            tv.setTextColor(getResources().getColorStateList(R.drawable.selector_black_text_click_items));
        }
        // 将选中的textview颜色置为黑色
        selectedTextView.setTextColor(getResources().getColor(R.color.text_black));
    }
}
