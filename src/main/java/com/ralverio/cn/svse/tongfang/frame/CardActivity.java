/*
 * Lists gift-card or transport-card goods page by page in a pull-to-refresh list chosen by the
 * Type extra, and opens a detail screen for a tapped row. initDataBefore reads Type and CardID and
 * starts task 1303 (Types 1 and 2) or task 1304 (Type 3). onTask posts the paged request,
 * onAfterTaskGetBean parses the reply into cardRoot or trafficRoot, and onAfterTaskAction builds
 * or extends the adapter from it. Refresh and load-more run the same tasks from worker threads
 * after a delay, and all paths share pageNo and totalPageCount. Results and failures close the
 * list's refresh or load-more spinner by sending messages to UiHandler.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.CardItemAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.CardItemBean;
import com.ralverio.cn.svse.tongfang.entity.CardRoot;
import com.ralverio.cn.svse.tongfang.entity.TrafficItemBean;
import com.ralverio.cn.svse.tongfang.entity.TrafficRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;

/**
 * 描述:卡劵界面
 */
public class CardActivity extends CommonBaseActivity implements RefreshListView.OnRefreshListener,RefreshListView.OnLoadMoreListener{

    /**
     * Static so other code can post to it. Message 0 ends a pull refresh, 2 ends a load-more and 1
     * closes the screen. It is created in initDataAfter and must exist before endLoading or a
     * worker thread sends to it.
     */
    public static Handler UiHandler;
    /**
     * Page currently requested or last shown, starting at 1. Load-more advances it before the
     * request and steps it back when the request ends without new data.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total pages reported by the last successful response. It stays 0 until then, which keeps
     * onLoadMore from requesting anything.
     */
    private int totalPageCount = 0;
    /**
     * 1 and 2 select the card list (task 1303) and 3 selects the transport list (task 1304); any
     * other value starts no request.
     */
    private int Type;
    /**
     * Page address from the last successful 1303 response, passed on to the detail screen when an
     * item is tapped.
     */
    private String Url;
    private CardItemAdapter cardItemAdapter;
    private CardRoot cardRoot;
    private TrafficRoot trafficRoot;
    /**
     * Card id sent with task 1303 only.
     */
    private int CardID;

    @TAInjectView(id = R.id.hollowHintTextview)
    public TextView hollowHintTextview;
    @TAInjectView(id = R.id.cradHollowRay)
    public RelativeLayout cradHollowRay;

    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;
    @TAInjectView(id = R.id.cardListview)
    public RefreshListView cardListview;


    @Override
    public int setLayoutId() {
        return R.layout.activity_crad;
    }

    @Override
    public void initView() {
        cardListview.setOnRefreshListener(this);
        cardListview.setOnLoadMoreListener(this);
        // Any Type other than 1, 2 or 3 leaves the title as the layout set it.
        switch (Type) {
            case 1:
                titleName.setText("京东E卡");
                break;
            case 2:
                titleName.setText("1号店礼品卡");
                break;
            case 3:
                titleName.setText("交通卡");
                break;
        }
        // The empty-state hint is prepared here but stays hidden until a response reports zero
        // pages.
        hollowHintTextview.setText("商品正在赶来哦~");
        cradHollowRay.setVisibility(View.GONE);
    }

    @Override
    public void initDataBefore() {
        Bundle bundle = this.getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, and Type 0 starts no request. Callers that
        // pass no CardID (the home and category tiles) ask for the card of their Type.
        Type = bundle.getInt("Type");
        CardID = bundle.getInt("CardID", Type);
        switch (Type) {
            case 1:
            case 2:
                doHandlerTask(1303);
                break;
            case 3:
                doHandlerTask(1304);
                break;

        }
    }

    @Override
    public void initDataAfter() {
        // Created without a Looper, so it is bound to the thread running initDataAfter. The worker
        // threads of onRefresh and onLoadMore post here instead of touching views themselves.
        UiHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        cardListview.setOnRefreshComplete();
                        // The null check covers a refresh that ends before any page has built the
                        // adapter.
                        if (cardItemAdapter != null) cardItemAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        finish();
                        break;
                    case 2:
                        cardListview.setOnLoadMoreComplete();
                        if (cardItemAdapter != null) cardItemAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
    }


    @Override
    public void onLoadMore() {
        new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This runs on a fresh thread, so the two-second wait does not block
                            // the UI before the request starts.
                            Thread.sleep(2000);
                            pageNo = pageNo + 1;
                            // Example: with totalPageCount 3 and pageNo 3, pageNo becomes 4 and
                            // fails the check. It is set back to 3, and message 2 closes the
                            // load-more footer without a request.
                            if (pageNo <= totalPageCount && totalPageCount != 0) {
                                switch (Type) {
                                    case 1:
                                    case 2://京东E卡、1号店礼品卡
                                        doHandlerTask(1303);
                                        break;
                                    case 3 ://交通卡
                                        doHandlerTask(1304);
                                        break;
                                }
                            } else {
                                pageNo = pageNo - 1;
                                UiHandler.sendEmptyMessage(2);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).start();
    }

    @Override
    public void onRefresh() {
        new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            switch (Type) {
                                case 1:
                                case 2://京东E卡、1号店礼品卡
                                    // Resetting to page 1 makes onTask fetch the first page and
                                    // makes onAfterTaskAction replace the adapter instead of
                                    // appending to it.
                                    pageNo=1;
                                    doHandlerTask(1303);
                                    break;
                                case 3 ://交通卡
                                    pageNo=1;
                                    doHandlerTask(1304);
                                    break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).start();
    }


    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
        cardListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (Type) {
                    case 1:
                    case 2:
                        Intent intent = new Intent(CardActivity.this, CardDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The row's item comes from the tag on its cardBgImgview. The adapter must
                        // set a CardItemBean there for Types 1 and 2 and a TrafficItemBean for
                        // Type 3, or these casts fail.
                        CardItemBean itemBean = (CardItemBean) view.findViewById(R.id.cardBgImgview).getTag();
                        bundle.putSerializable("Bean", itemBean);
                        // Url is the page address from the latest 1303 response;
                        // CardDetailsActivity uses it to build the page it loads.
                        bundle.putString("Url", Url);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 3:
                        TrafficItemBean portalItemBean = (TrafficItemBean) view.findViewById(R.id.cardBgImgview).getTag();
                        Intent it = new Intent(CardActivity.this, GoodsDetailsActivity.class);
                        // Passes JoinType 4 together with the goods and tag ids of the tapped
                        // transport row.
                        it.putExtra("JoinType", 4);
                        it.putExtra("GoodsID", portalItemBean.getGoods_id());
                        it.putExtra("GoodsTagID", portalItemBean.getTag_id());
                        startActivity(it);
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
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        if (taskId == 1303) {
            httpArgs.put("cardId", String.valueOf(CardID));
            httpArgs.put("pageNo", String.valueOf(pageNo));
            httpArgs.put("pageSize", String.valueOf(pageSize));
            result = NetAide.postJSONByPara(httpArgs, "virtualGoodsPageByCardId");
        }
        if (taskId == 1304) {
            httpArgs.put("pageNo", String.valueOf(pageNo));
            httpArgs.put("pageSize", String.valueOf(pageSize));
            result = NetAide.postJSONByPara(httpArgs, "specialNormalGoodsList");
        }
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    /**
     * Closes the spinner of whichever request just failed or came back empty. A page other than 1
     * means a load-more, so pageNo steps back (3 to 2) and the next attempt asks for the same page
     * again, then message 2 is sent. Page 1 means an initial load or a refresh, so message 0 is
     * sent.
     */
    private void endLoading() {
        if (pageNo != 1) {
            pageNo = pageNo - 1;
            UiHandler.sendEmptyMessage(2);
        } else {
            UiHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleReturnImgBtn:
                finish();
                break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        JsonBaseBean jsonBaseBean = null;
        if (taskId == 1303) {
            cardRoot = JsonUtils.getJsonBean(this, result, CardRoot.class);
            jsonBaseBean = cardRoot;
        }
        if (taskId == 1304) {
            trafficRoot = JsonUtils.getJsonBean(this, result, TrafficRoot.class);
            jsonBaseBean = trafficRoot;
        }
        // 请求失败（NetAide 出错时返回空串，不抛异常）或状态不为1：收起刷新或加载
        if (jsonBaseBean == null || jsonBaseBean.getStatus() != 1) {
            endLoading();
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (taskId == 1303) {
            if (cardRoot.getStatus() == 1) {
                if (cardRoot.getData().getGoodsInfo().getTotalPageCount() != 0) {
                    if (pageNo != 1) {
                        for (int i = 0; i < cardRoot.getData().getGoodsInfo().getResult().size(); i++) {
                            cardItemAdapter.addMyData(cardRoot.getData().getGoodsInfo().getResult().get(i));
                        }
                        cardItemAdapter.notifyDataSetChanged();
                        if (cardRoot.getData().getGoodsInfo().getResult().size() < pageSize) {
                            cradHollowRay.setVisibility(View.GONE);
                        }
                        UiHandler.sendEmptyMessage(2);
                    } else {
                        // Mode 0 takes the card list and no transport list; the transport branch
                        // uses mode 1 with the two lists swapped.
                        cardItemAdapter = new CardItemAdapter(this, 0, cardRoot.getData().getGoodsInfo().getResult(), null);
                        cardListview.setAdapter(cardItemAdapter);
                        UiHandler.sendEmptyMessage(0);
                    }
                    // Syncs pageNo with the page the server says it returned and records the total
                    // that onLoadMore checks against. The 1304 branch leaves pageNo as it was
                    // sent.
                    pageNo = cardRoot.getData().getGoodsInfo().getCurrentPageNo();
                    totalPageCount = cardRoot.getData().getGoodsInfo().getTotalPageCount();
                } else {
                    // With no pages at all, the list is hidden, the hint is shown and endLoading
                    // stops the spinner.
                    cardListview.setVisibility(View.GONE);
                    cradHollowRay.setVisibility(View.VISIBLE);
                    endLoading();
                }
                // Recorded whenever status is 1, even when there are zero pages, so item taps can
                // forward it.
                Url = cardRoot.getData().getPageUrl();
            }
        }
        if (taskId == 1304) {
            if (trafficRoot.getStatus() == 1) {
                if (trafficRoot.getData().getGoodsInfo().getTotalPageCount() != 0) {
                    if (pageNo != 1) {
                        for (int i = 0; i < trafficRoot.getData().getGoodsInfo().getResult().size(); i++) {
                            // Transport rows are appended with addData, while card rows use
                            // addMyData.
                            cardItemAdapter.addData(trafficRoot.getData().getGoodsInfo().getResult().get(i));
                        }
                        cardItemAdapter.notifyDataSetChanged();
                        if (trafficRoot.getData().getGoodsInfo().getResult().size() < pageSize) {
                            cradHollowRay.setVisibility(View.GONE);
                        }
                        UiHandler.sendEmptyMessage(2);
                    } else {
                        cardItemAdapter = new CardItemAdapter(this, 1, null, trafficRoot.getData().getGoodsInfo().getResult());
                        cardListview.setAdapter(cardItemAdapter);
                        UiHandler.sendEmptyMessage(0);
                    }
                    totalPageCount = trafficRoot.getData().getGoodsInfo().getTotalPageCount();
                } else {
                    cardListview.setVisibility(View.GONE);
                    cradHollowRay.setVisibility(View.VISIBLE);
                    endLoading();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back (repeat count 0) finishes the screen; key repeats from a
        // held button are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }
}
