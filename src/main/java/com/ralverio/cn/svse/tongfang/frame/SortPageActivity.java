/*
 * Shows one category's goods as a paged list with pull-to-refresh and load-more, and for tag type
 * 3 also a horizontal strip of cards as the list footer. It runs embedded in SortListActivity,
 * which passes tagId, catId and TAGTypeID. Request 604 fetches one page of 10 goods for
 * currentPageNo and request 610 fetches the card list; onTask sends them, onAfterTaskGetBean
 * parses the replies and onAfterTaskAction fills the list or the footer. Refresh and load-more
 * wait 2 seconds on a new thread, then change currentPageNo and request 604, and UiHandler ends
 * the matching spinner: message 0 for refresh, 1 for load-more. Each successful goods reply also
 * sets SortListActivity.Url.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.CategoryItemAdapter;
import com.ralverio.cn.svse.tongfang.adapter.HorizontalCardAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.CardSortListBean;
import com.ralverio.cn.svse.tongfang.entity.CardSortRoot;
import com.ralverio.cn.svse.tongfang.entity.ChanneGoodBean;
import com.ralverio.cn.svse.tongfang.entity.ChannelGoodsBean;
import com.ralverio.cn.svse.tongfang.entity.ChannelGoodsRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.view.MyGridView;
import com.ralverio.cn.svse.tongfang.view.MyHorizontalScrollView;

@SuppressLint("HandlerLeak")
public class SortPageActivity extends CommonBaseActivity implements RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    public static int flag = -1;

    @TAInjectView(id = R.id.sortPageList)
    public RefreshListView sortPageList;


    //事件
    private Handler UiHandler;

    private CategoryItemAdapter categoryItemAdapter;

    private ChannelGoodsRoot channelGoodsRoot;

    /**
     * 1-based page number sent with request 604; refresh sets it to 1, load-more raises it, and it
     * is stepped back when a later page fails or does not exist.
     */
    private int currentPageNo = 1;

    /**
     * Read as strings from the extras and sent unchanged with request 604.
     */
    private String TagId, CatId;

    private int TAGTypeID;

    /**
     * Page count from the last successful goods reply; it stays 0 until then, and a value of 0
     * stops load-more from requesting anything.
     */
    private int totalPageCount = 0;


    public float Down_x = 0;
    public float diff = 2;
    public long Down_t = 0;
    public long timeout = 0;


    @Override
    public int setLayoutId() {
        return R.layout.activity_sortpage;
    }

    @Override
    public void initView() {
        sortPageList.setOnRefreshListener(this);
        sortPageList.setOnLoadMoreListener(this);

    }

    @Override
    public void initDataBefore() {
        // Both requests are started here; the goods list and the card footer are filled by
        // separate branches of onAfterTaskAction.
        Bundle bundle = getIntent().getExtras();
        TagId = bundle.getString("tagId");
        CatId = bundle.getString("catId");
        TAGTypeID = bundle.getInt("TAGTypeID");
        doHandlerTask(604);
        doHandlerTask(610);
    }

    @Override
    public void initDataAfter() {
        // Ends the spinner that the finished request belongs to and redraws the rows; the adapter
        // stays null until a first page with rows arrives.
        UiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        sortPageList.setOnRefreshComplete();
                        if (categoryItemAdapter != null) {
                            categoryItemAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1:
                        sortPageList.setOnLoadMoreComplete();
                        if (categoryItemAdapter != null) {
                            categoryItemAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onRefresh() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // After a 2-second pause the page number is reset, so request 604 fetches the
                    // first page again.
                    Thread.sleep(2000);
                    currentPageNo = 1;
                    doHandlerTask(604);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onLoadMore() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    // Worked case: with 3 pages in total and page 3 shown, the number becomes 4,
                    // exceeds 3, goes back to 3, and only the load-more spinner is ended; with
                    // page 2 shown, page 3 is requested instead.
                    currentPageNo++;
                    if (currentPageNo > totalPageCount || totalPageCount == 0) {
                        currentPageNo--;
                        UiHandler.sendEmptyMessage(1);
                    } else {
                        doHandlerTask(604);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void setViewAction() {
        sortPageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The goods ID and its tag ID come from the tags of the row's image and name
                // views, parsed as integers; a tag that is not a number throws
                // NumberFormatException.
                int GoodsID = Integer.parseInt(view.findViewById(R.id.goodsImg).getTag().toString());
                int GoodsTagID = Integer.parseInt(view.findViewById(R.id.goodsName).getTag().toString());
                Intent intent = new Intent(SortPageActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("JoinType", 5);
                intent.putExtra("GoodsID", GoodsID);
                intent.putExtra("GoodsTagID", GoodsTagID);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... args) throws Exception {
        // Builds one POST per task: 604 sends tag, category, page size 10, current page and stored
        // user ID to getChannelGoodsList, and 610 sends a fixed companyId to cardList. Any other
        // ID returns null.
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        if (604 == taskId) {
            httpArgs.put("tagId", TagId);
            httpArgs.put("pageSize", String.valueOf(10));
            httpArgs.put("currentPageNum", String.valueOf(currentPageNo));
            httpArgs.put("catId", CatId);
            httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            result = NetAide.postJSONByPara(httpArgs, "getChannelGoodsList");
        }

        if (610 == taskId) {
            httpArgs.put("companyId", "2");
            result = NetAide.postJSONByPara(httpArgs, "cardList");
        }

        return result;
    }


    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        JsonBaseBean jsonBaseBean = null;
        if (604 == taskId) {
            channelGoodsRoot = JsonUtils.getJsonBean(SortPageActivity.this, result, ChannelGoodsRoot.class);
            jsonBaseBean = channelGoodsRoot;
            // A failed request (NetAide answers "") or any status other than 1 never reaches
            // onAfterTaskAction. The spinner that matches the current mode ends here, and a failed
            // later page is stepped back so it is requested again.
            if (channelGoodsRoot == null || channelGoodsRoot.getStatus() != 1) {
                if (currentPageNo != 1) {
                    currentPageNo--;
                    UiHandler.sendEmptyMessage(1);
                } else {
                    UiHandler.sendEmptyMessage(0);
                }
            }
        } else if (610 == taskId) {
            // The parsed card reply is kept in a field for the 610 branch of onAfterTaskAction.
            cardSortRoot = JsonUtils.getJsonBean(SortPageActivity.this, result, CardSortRoot.class);
            jsonBaseBean = cardSortRoot;
        }

        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {


        if (604 == taskId) {
            if (channelGoodsRoot != null && channelGoodsRoot.getStatus() == 1) {
                // Gives the parent tab screen the help-page address from this reply.
                SortListActivity.Url = channelGoodsRoot.getData().getPointrule();
                ChannelGoodsBean channelGoodsBean = channelGoodsRoot.getData().getGoodsInfo();
                if (channelGoodsBean != null && channelGoodsBean.getTotalPageCount() != 0
                        && channelGoodsBean.getResult().size() > 0) {
                    // Later pages are appended to the existing adapter, while page 1 replaces the
                    // adapter, so a refresh drops the rows of earlier pages.
                    if (currentPageNo != 1) {
                        for (int i = 0; i < channelGoodsBean.getResult().size(); i++) {
                            categoryItemAdapter.addMyData(channelGoodsBean.getResult().get(i));
                        }
                        UiHandler.sendEmptyMessage(1);
                    } else {
                        // The server time from the reply goes to the adapter together with the
                        // rows.
                        categoryItemAdapter = new CategoryItemAdapter(this, channelGoodsBean.getResult(), channelGoodsRoot.getData().getServerTime());
                        sortPageList.setAdapter(categoryItemAdapter);
                        UiHandler.sendEmptyMessage(0);
                    }
                } else {
                    if (currentPageNo != 1) {
                        UiHandler.sendEmptyMessage(1);
                    } else {
                        // An empty first page clears the existing rows. The refresh is ended
                        // either way.
                        if (categoryItemAdapter != null) {
                            categoryItemAdapter.clearData();
                        }
                        UiHandler.sendEmptyMessage(0);
                    }
                }
                // Updated on every successful reply, empty ones included; a missing goods block
                // gives 0 and so ends paging.
                totalPageCount = channelGoodsBean != null ? channelGoodsBean.getTotalPageCount() : 0;
            }
        }

        if (610 == taskId) {
            if (cardSortRoot != null && cardSortRoot.getStatus() == 1) {
                // Only tag type 3 gets the card strip as a list footer; for other types the card
                // reply is ignored.
                if (TAGTypeID == 3) {
                    //底部卡片列表
                    LayoutInflater inflater = LayoutInflater.from(SortPageActivity.this);
                    View footView = inflater.inflate(R.layout.horizontal_card, null);
                    MyGridView cardHorizontalGridview = (MyGridView) footView.findViewById(R.id.cardHorizontalGridview);
                    MyHorizontalScrollView cardHorizontalScrollView = (MyHorizontalScrollView) footView.findViewById(R.id.cardHorizontalScrollView);
                    int size = cardSortRoot.getData().getCardList().size();
                    int itemDp = 100;
                    int spacingDp = 16;
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    float density = dm.density;
                    // The grid is as wide as all cards side by side: 4 cards at density 2.0 give 4
                    // × 100 × 2 = 800 plus 3 gaps × 16 × 2 = 96, so 896 pixels, with 200-pixel
                    // columns and 32-pixel spacing. With no cards the width is 0 and the column
                    // count is held at 1.
                    int gridviewWidth = (int) ((int) (size * itemDp * density) + Math.max(size - 1, 0) * spacingDp * density);
                    int itemWidth = (int) (itemDp * density);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    cardHorizontalGridview.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
                    cardHorizontalGridview.setColumnWidth(itemWidth); // 设置列表项宽
                    cardHorizontalGridview.setHorizontalSpacing((int) (spacingDp * density)); // 设置列表项水平间距
                    // No stretching plus one column per card keeps all cards on a single row.
                    cardHorizontalGridview.setStretchMode(GridView.NO_STRETCH);
                    cardHorizontalGridview.setNumColumns(Math.max(size, 1)); // 设置列数量=列表集合数

                    // 设置适配器
                    horizontalCardAdapter = new HorizontalCardAdapter(this, cardSortRoot.getData().getCardList());
                    cardHorizontalGridview.setAdapter(horizontalCardAdapter);


                    cardHorizontalGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The card bean is read from the tag of the card image view. Card
                            // types 0 and 3 open CardActivity with Type 1 or 3 and the card ID,
                            // type 2 opens the phone fare screen, and any other type does nothing.
                            CardSortListBean cardSortListBean = (CardSortListBean) view.findViewById(R.id.cardBgImg).getTag();
                            Intent intent;
                            switch (cardSortListBean.getCard_type()) {
                                case 0:
                                    intent = new Intent(SortPageActivity.this, CardActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("Type", 1);
                                    bundle.putInt("CardID", cardSortListBean.getCard_id());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    startActivity(new Intent(SortPageActivity.this, PhoneFareActivity.class));
                                    break;
                                case 3:
                                    intent = new Intent(SortPageActivity.this, CardActivity.class);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putInt("Type", 3);
                                    bundle1.putInt("CardID", cardSortListBean.getCard_id());
                                    intent.putExtras(bundle1);
                                    startActivity(intent);
                                    break;
                            }

                        }
                    });
                    // The footer is added once the card reply arrives, below whatever goods rows
                    // are present.
                    sortPageList.addFooterView(footView);
                }
            }
        }


    }


    /**
     * Card adapter from the last card reply; set only for tag type 3.
     */
    private HorizontalCardAdapter horizontalCardAdapter;
    /**
     * Parsed card reply shared between onAfterTaskGetBean and onAfterTaskAction.
     */
    private CardSortRoot cardSortRoot;


}
