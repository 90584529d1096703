/*
 * Shows the user's 关爱币 total and a paged transaction list that can be refreshed by pulling and
 * extended by loading more. Task 805 posts the company, page number, page size and stored user id,
 * onAfterTaskGetBean parses the reply into recordCoinRoot, and onAfterTaskAction either replaces
 * the list (page 1) or appends to it (later pages). pageNo is the shared cursor: onRefresh, handle
 * and onResume set it to 1, onLoadMore advances it, and error paths step it back. The end of a
 * refresh or load-more is signalled by sending message 0 or 1 to the static UiHandler, which
 * closes the matching spinner.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.GuanAiCoinAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.CoinInfoBean;
import com.ralverio.cn.svse.tongfang.entity.RecordCoinInfoBean;
import com.ralverio.cn.svse.tongfang.entity.RecordCoinRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关爱币
 */
@SuppressLint("NewApi")
public class GuanaibiFragment extends CommonBaseFragment implements RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    @TAInjectView(id = R.id.guanaibiTitleText)
    public TextView guanaibiTitleText;//关爱币
    @TAInjectView(id = R.id.guanaibiSumText)
    public TextView guanaibiSumText;  //总计
    @TAInjectView(id = R.id.transactionRecordListview)
    public RefreshListView transactionRecordListview;//交易记录
    /**
     * Container of the empty-state image and hint. It is shown when the first page has no records
     * or fails, and hidden again by handle and onResume before they re-fetch.
     */
    @TAInjectView(id = R.id.CoinHollowRay)
    public RelativeLayout CoinHollowRay;
    //空布局
    @TAInjectView(id = R.id.hollowImgview)
    public ImageView hollowImgview;
    @TAInjectView(id = R.id.hollowHintTextview)
    public TextView hollowHintTextview;

    //定义页数
    private int pageNo = 1;
    /**
     * Total pages from the last successful response. It stays 0 until then, and onLoadMore treats
     * 0 as having no further page.
     */
    private int totalPageCount;
    private GuanAiCoinAdapter guanAiCoinAdapter;
    //实体信息类
    private RecordCoinRoot recordCoinRoot;
    private int pageSize = 10;
    /**
     * Rows behind the adapter. A refresh replaces this reference with the response's own list and
     * builds a new adapter on it, while a load-more appends to it, so the adapter and this field
     * share one list.
     */
    private List<CoinInfoBean> list = new ArrayList<CoinInfoBean>();
    /**
     * Static, so the background threads in onRefresh and onLoadMore can post to it; it is assigned
     * only in initDataAfter. Message 0 ends a refresh and message 1 ends a load-more, and each
     * also redraws the adapter if one exists.
     */
    public static Handler UiHandler;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_guanaibi;
    }

    @Override
    public void initView() {
        guanaibiTitleText.setText("关爱币");
        //设置字体样式
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/LeagueGothic.ttf");
        // The font from the app's assets is applied only to the total, not to the title.
        guanaibiSumText.setTypeface(typeFace);

        //给空布局设置提示
        hollowImgview.setImageResource(R.drawable.hollow_integraldetail);
        hollowHintTextview.setText("哇～好久没有消费积分了～");
    }

    @Override
    public void initDataBefore() {
        doHandlerTask(805);
    }

    @Override
    public void initDataAfter() {
        UiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        transactionRecordListview.setOnRefreshComplete();
                        if (guanAiCoinAdapter != null) {
                            guanAiCoinAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        transactionRecordListview.setOnLoadMoreComplete();
                        if (guanAiCoinAdapter != null) {
                            guanAiCoinAdapter.notifyDataSetChanged();
                        }
                        break;
                }

            }
        };


    }


    @Override
    public void onLoadMore() {
        // A new thread is used only to wait 2 seconds; the page step is then posted to UiHandler,
        // so pageNo changes and the request starts on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Step forward, and undo the step if it passes the end. With
                            // totalPageCount 3 and pageNo 3, pageNo becomes 4, and since 4 > 3 it
                            // returns to 3 and message 1 closes the spinner without a request.
                            // totalPageCount 0 takes the same path.
                            pageNo = pageNo + 1;
                            if (pageNo > totalPageCount || totalPageCount == 0) {
                                pageNo = pageNo - 1;//往回减
                                UiHandler.sendEmptyMessage(1);
                            } else {
                                doHandlerTask(805);

                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void onRefresh() {
        // Same 2-second wait as onLoadMore. Message 0 is sent before the request, so the pull
        // spinner closes at once; the first page is then fetched and replaces the list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            UiHandler.sendEmptyMessage(0);
                            pageNo = 1;
                            doHandlerTask(805);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void setViewAction() {
        transactionRecordListview.setOnRefreshListener(this);
        transactionRecordListview.setOnLoadMoreListener(this);

        transactionRecordListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                // The row's CoinInfoBean is read from the tag on its CoinRecordItemRay view, but
                // the toggle is written to list at arg2 - 1, so position 1 maps to list index 0.
                // Type 0 rows always toggle, type 1 rows toggle only when they carry products, and
                // other types ignore the click.
                CoinInfoBean coinInfoBean = (CoinInfoBean) view.findViewById(R.id.CoinRecordItemRay).getTag();
                switch (coinInfoBean.getOperate_type()) {
                    case 0:
                        if (coinInfoBean.isShow()) {
                            list.get(arg2 - 1).setShow(false);
                        } else {
                            list.get(arg2 - 1).setShow(true);
                        }
                        guanAiCoinAdapter.notifyDataSetChanged();

                        break;
                    case 1:
                        //有购物商品时才展开
                        if (coinInfoBean.getProducts() != null && coinInfoBean.getProducts().size() > 0) {
                            if (coinInfoBean.isShow()) {
                                list.get(arg2 - 1).setShow(false);
                            } else {
                                list.get(arg2 - 1).setShow(true);
                            }
                            guanAiCoinAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // Only task 805 builds a request; any other id returns null.
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        if (805 == taskId) {//关爱币明细
            httpArgs.put("companyId", MyApplication.getCompany());
            httpArgs.put("pageNo", String.valueOf(pageNo));
            httpArgs.put("pageSize", String.valueOf(pageSize));
            httpArgs.put("userCookieId", PreferencesUtils.getString(getActivity(), "user_id"));
            result = NetAide.postJSONByPara(httpArgs, "onePointTypePage");
        }
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    @Override
    protected void jsonErrorProcess() {
        // A failed request (NetAide answers "" when offline) or a rejected status ends here, not
        // in onTaskError: the spinner closes and a load-more steps the page back.
        if (pageNo != 1) {//加载更多
            pageNo = pageNo - 1;//往回减
            UiHandler.sendEmptyMessage(1);
        } else {//刷新
            UiHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
        JsonBaseBean jsonBaseBean = null;
        if (805 == taskId) {//关爱币明细
            // Kept in a field because onAfterTaskAction reads the parsed reply from here, not from
            // a parameter.
            recordCoinRoot = JsonUtils.getJsonBean(getActivity(), input, RecordCoinRoot.class);
            jsonBaseBean = recordCoinRoot;

        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (805 == taskId) {//关爱币明细
            // Success needs status 1 and non-null data; anything else goes to the else branch.
            if (recordCoinRoot.getStatus() == 1 && recordCoinRoot.getData() != null) {
                //给关爱币赋值
                if (recordCoinRoot.getData().getCost() != 0) {
                    // A cost of exactly 0 skips CurrencyUtil and shows the literal 0.00.
                    guanaibiSumText.setText(CurrencyUtil.formatDouble(recordCoinRoot.getData().getCost()));
                } else {
                    guanaibiSumText.setText("0.00");
                }

                // An empty page hides the list and shows the empty layout. A non-empty page only
                // makes the list visible and leaves the empty layout as it was, because handle and
                // onResume hide it before fetching.
                if (recordCoinRoot.getData().getPage().getResult().size() != 0) {//有记录
                    transactionRecordListview.setVisibility(View.VISIBLE);
                } else {
                    CoinHollowRay.setVisibility(View.VISIBLE);
                    transactionRecordListview.setVisibility(View.GONE);
                }

                RecordCoinInfoBean recordCoinInfoBean = recordCoinRoot.getData().getPage();

                // Updated on every successful page, so onLoadMore always compares against the
                // latest count.
                totalPageCount = recordCoinInfoBean.getTotalPageCount();
                // With pageSize 10, for example, loading page 2 appends up to 10 rows to the 10
                // already shown, and the adapter redraws before message 1 closes the spinner.
                if (pageNo != 1) {//加载更多
                    for (int i = 0; i < recordCoinInfoBean.getResult().size(); i++) {
                        list.add(recordCoinInfoBean.getResult().get(i));
                    }
                    guanAiCoinAdapter.notifyDataSetChanged();
                    UiHandler.sendEmptyMessage(1);

                } else {//刷新
                    // Page 1 builds a fresh adapter on the response's list and sets it on the
                    // view, so earlier rows and any expanded state are dropped.
                    list.clear();
                    list = recordCoinInfoBean.getResult();
                    guanAiCoinAdapter = new GuanAiCoinAdapter(getActivity(), list);
                    transactionRecordListview.setAdapter(guanAiCoinAdapter);
                    UiHandler.sendEmptyMessage(0);
                }
                // The coin badge is hidden after any successful load, whether refresh or
                // load-more.
                MyApplication.coinBadgeView.setVisibility(View.GONE);


            } else {

                // A first page whose status fails or whose data is missing resets the total to
                // 0.00 and shows the empty layout. A later page that fails leaves the rows already
                // shown in place.
                if (pageNo == 1) {
                    guanaibiSumText.setText("0.00");
                    CoinHollowRay.setVisibility(View.VISIBLE);
                    transactionRecordListview.setVisibility(View.GONE);
                }

                if (pageNo != 1) {//加载更多
                    UiHandler.sendEmptyMessage(1);

                } else {//刷新
                    UiHandler.sendEmptyMessage(0);

                }
            }

        }

    }

    public void handle() {
        if (!Utils.isLogin(getActivity())) {
            MyApplication.badgeView.setVisibility(View.GONE);
        } else {
            // The empty layout is hidden first, so only an empty or failed response shows it
            // again. The first page is fetched again, so it replaces the list.
            CoinHollowRay.setVisibility(View.GONE);
            pageNo = 1;
            doHandlerTask(805);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume while logged in re-fetches the first page. When logged out, only
        // the badge is hidden.
        if (Utils.isLogin(getActivity())) {
            CoinHollowRay.setVisibility(View.GONE);
            pageNo = 1;
            doHandlerTask(805);
        } else {
            MyApplication.badgeView.setVisibility(View.GONE);
        }

    }

}
