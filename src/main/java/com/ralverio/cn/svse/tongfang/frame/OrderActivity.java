/*
 * Shows the user's orders in three swipeable tabs (to-pay, to-deliver, all orders), all filled
 * from one paged order-list request. The base activity's hooks must run in this order:
 * initDataBefore builds the pages and the cursor step, initView finds the list views and creates
 * the message handler, and setViewAction wires the tabs, rows and pull gestures, because each one
 * reads fields the one before set. Every fetch goes through doHandlerTask(707): onTask posts the
 * request for page PageNub, onAfterTaskGetBean parses it into orderListRoot, and onAfterTaskAction
 * sorts the orders by status into the three lists. Refresh and load-more completion comes back as
 * messages 3 and 4 on the static UiHandler, and No picks the tab whose spinner they close.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.MyPagerAdapter;
import com.ralverio.cn.svse.tongfang.adapter.OrderAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.OrderItemBean;
import com.ralverio.cn.svse.tongfang.entity.OrderListRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the anonymous Handler subclass created in initView.
 */
@SuppressLint("HandlerLeak")
public class OrderActivity extends CommonBaseActivity {

    /**
     * Static so other code can post to this screen without a reference to it. Message 1 reloads
     * page 1, 2 closes the screen, 3 ends the pull-refresh and 4 ends the load-more on the tab
     * named by No.
     */
    public static Handler UiHandler;
    /**
     * Keeps this instance's handler so onDestroy can tell whether the static UiHandler still
     * points at it.
     */
    private Handler ownUiHandler;

    /**
     * 返回按钮
     */
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    /**
     * 标题栏
     */
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;

    /**
     * Cursor under the tab titles. It moves in steps of offset, so with offset 360 it sits at
     * x-shift 0, 360 or 720 for tabs 0, 1 and 2.
     */
    @TAInjectView(id = R.id.orderCursorImg)
    public ImageView orderCursorImg;
    /**
     * 待付款
     */
    @TAInjectView(id = R.id.orderNoPayTabText)
    public TextView orderNoPayTabText;
    /**
     * 接受类型的值，制定跳转哪一个tab
     */
    private int Nub;
    /**
     * 已付款
     */
    @TAInjectView(id = R.id.orderNoDeliveryTabText)
    public TextView orderNoDeliveryTabText;
    /**
     * 全部订单
     */
    @TAInjectView(id = R.id.wholeOrderTabText)
    public TextView wholeOrderTabText;
    /**
     * vierpager
     */
    @TAInjectView(id = R.id.orderViewPager)
    public ViewPager orderViewPager;
    /**
     * vierpager的集合
     */
    private List<View> listViews;
    /**
     * 滑动条宽度
     */
    private int offset = 0;
    /**
     * 当前页卡索引
     */
    private int currIndex = 0;
    /**
     * 未付款视图
     */
    private View orderNoPayView;
    /**
     * 未收货视图
     */
    private View orderNoDeliveryView;

    /**
     * Page 2, the all-orders tab.
     */
    private View wholeOrderView;
    /**
     * 未付款列表
     */
    private RefreshListView noPayListview;
    /**
     * 未收货列表
     */
    private RefreshListView noTakeDelieryListview;

    /**
     * Each hint layout replaces its tab's list when that list is empty after a first-page load.
     */
    private LinearLayout noPayOrderHintLay;
    private LinearLayout noTakeOrderHintLay;

    /**
     * Last response parsed by onAfterTaskGetBean. onAfterTask and onAfterTaskAction both read it.
     */
    private OrderListRoot orderListRoot;
    /**
     * 适配器
     */
    private OrderAdapter orderAdapter;
    /**
     * orderAdapter serves the to-pay list, orderAdapter1 the to-deliver list and orderAdapter2 all
     * orders. All three are rebuilt on every first-page load and only appended to on later pages.
     */
    private OrderAdapter orderAdapter1;
    private RefreshListView personalOrderListview;
    private LinearLayout personalOrderHintLay;
    /**
     * noPayList and noTakeDelieryList are the same objects for the whole activity and are cleared
     * and refilled in place. personalOrderList is swapped for the server's own list on each
     * first-page load.
     */
    private List<OrderItemBean> noPayList = new ArrayList<OrderItemBean>();
    private List<OrderItemBean> noTakeDelieryList = new ArrayList<OrderItemBean>();
    private List<OrderItemBean> personalOrderList = new ArrayList<OrderItemBean>();
    private OrderAdapter orderAdapter2;
    /**
     * 列表循环标值
     */
    private int No = 0;
    /**
     * One page counter shared by all three tabs, because a single request fills them all. No, just
     * above, holds the tab waiting for a spinner to close: 1 to-pay, 2 to-deliver, 3 all orders.
     * Its starting 0 makes messages 3 and 4 do nothing.
     */
    private int PageNub = 1;
    /**
     * Taken from the last successful response. It stays 0 until one arrives, and while it is 0
     * load-more always steps back.
     */
    private int totalPageCount = 0;

    @Override
    public int setLayoutId() {
        return R.layout.activity_order;
    }

    /**
     * Reads Nub, offset and the inflated pages, so initDataBefore must already have run. It also
     * creates UiHandler, which the listeners in setViewAction use.
     */
    @Override
    public void initView() {
        //标题栏
        titleName.setText("订单中心");
        //判断接受传递的值，显示哪一个tab
        orderViewPager.setCurrentItem(Nub);

        // The page listener animates from currIndex, so it must start at the opening tab.
        // Otherwise the first swipe would start the cursor from tab 0.
        currIndex = Nub;
        // Puts the cursor and tab colours on the opening tab. Tab 0 needs no animation because the
        // cursor starts at shift 0, and a Nub outside 0 to 2 matches no case and leaves the
        // layout's colours.
        switch (Nub) {
            case 0:
                orderNoPayTabText.setTextColor(0xffee3124);
                orderNoDeliveryTabText.setTextColor(0xff323232);
                wholeOrderTabText.setTextColor(0xff323232);
                break;
            case 1:
                // With offset 360, the cursor slides from 0 to 360 and fillAfter keeps it there
                // once the 300 ms animation ends.
                Animation animation = new TranslateAnimation(0, offset, 0, 0);
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                orderCursorImg.startAnimation(animation);
                orderNoPayTabText.setTextColor(0xff323232);
                orderNoDeliveryTabText.setTextColor(0xffee3124);
                wholeOrderTabText.setTextColor(0xff323232);
                break;
            case 2:
                Animation animation3 = new TranslateAnimation(0, offset * 2, 0, 0);
                animation3.setFillAfter(true);// True:图片停在动画结束位置
                animation3.setDuration(300);
                orderCursorImg.startAnimation(animation3);
                orderNoPayTabText.setTextColor(0xff323232);
                orderNoDeliveryTabText.setTextColor(0xff323232);
                wholeOrderTabText.setTextColor(0xffee3124);
                break;
        }
        //获取listview控件
        noPayListview = (RefreshListView) orderNoPayView.findViewById(R.id.noPayListview);
        // The lists and hint layouts are looked up inside the inflated page views, not the
        // activity layout, because each page has its own layout file.
        noTakeDelieryListview = (RefreshListView) orderNoDeliveryView.findViewById(R.id.noTakeDelieryListview);
        personalOrderListview = (RefreshListView) wholeOrderView.findViewById(R.id.personalOrderListview);

        noPayOrderHintLay = (LinearLayout) orderNoPayView.findViewById(R.id.noPayOrderHintLay);
        noTakeOrderHintLay = (LinearLayout) orderNoDeliveryView.findViewById(R.id.noTakeOrderHintLay);
        personalOrderHintLay = (LinearLayout) wholeOrderView.findViewById(R.id.personalOrderHintLay);
        // The handler is created here, so messages sent to UiHandler before initView runs never
        // reach this screen's logic.
        UiHandler = ownUiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //订单列表
                    case 1:
                        // Resets to the first page so onAfterTaskAction rebuilds all three lists
                        // instead of appending.
                        PageNub = 1;
                        doHandlerTask(707);
                        break;
                    //关闭页面
                    case 2:
                        finish();
                        break;
                    //下拉刷新
                    case 3:
                        // Only the tab whose pull started the request has a header spinner to
                        // close. No is 0 after the initial load and after onResume reloads, so
                        // nothing is closed then.
                        switch (No) {
                            case 1://待付款
                                noPayListview.setOnRefreshComplete();
                                break;
                            case 2://待发货
                                noTakeDelieryListview.setOnRefreshComplete();
                                break;
                            case 3://全部订单
                                personalOrderListview.setOnRefreshComplete();
                                break;
                        }
                        break;
                    //加载更多
                    case 4:
                        switch (No) {
                            case 1:
                                noPayListview.setOnLoadMoreComplete();
                                break;
                            case 2:
                                noTakeDelieryListview.setOnLoadMoreComplete();
                                break;
                            case 3:
                                personalOrderListview.setOnLoadMoreComplete();
                                break;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Reads the opening tab from the intent's "Nub" extra. The intent must carry extras, and
     * getInt gives 0 when the key is missing, which opens the to-pay tab. It also inflates the
     * three pages and works out the cursor step.
     */
    @Override
    public void initDataBefore() {
        /*
         * 跳转种类的值
		 */
        Nub = getIntent().getExtras().getInt("Nub");
        // The order of insertion gives the page index: 0 to-pay, 1 to-deliver, 2 all orders.
        // MyOnClickListener, onPageSelected and Nub all use these indexes.
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        /*
         * 待付款视图
		 */
        orderNoPayView = mInflater.inflate(R.layout.tab_no_pay, null);
		/*
		 * 代收货视图
		 */
        orderNoDeliveryView = mInflater.inflate(R.layout.tab_no_take_delivery, null);
		/*
		 * 全部订单视图
		 */
        wholeOrderView = mInflater.inflate(R.layout.tab_personal_order, null);
		/*
		 * 缓存视图到集合
		 */
        listViews.add(orderNoPayView);
        listViews.add(orderNoDeliveryView);
        listViews.add(wholeOrderView);
        //viewpager适配器设置
        orderViewPager.setAdapter(new MyPagerAdapter(listViews));
        //动画
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // A third of the screen width in pixels, using integer division. A 1080 px or a 1081 px
        // screen both give 360.
        offset = (screenW / 3);
    }

    /**
     * First load. PageNub is still 1, so the result builds fresh adapters.
     */
    @Override
    public void initDataAfter() {
        //异步 获取订单列表信息
        doHandlerTask(707);
    }

    /**
     * Tapping a tab title only changes the pager page. The cursor move and the recolouring happen
     * in MyOnPageChangeListener when the page changes.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            orderViewPager.setCurrentItem(index);
        }
    }

    /**
     * Slides the cursor from the old tab's position to the new one's and recolours the titles. The
     * selected tab gets 0xffee3124 and the others get 0xff323232.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Worked out once, when the listener is built in setViewAction, so offset must already be
         * set. With offset 360 it is 720.
         */
        int one = offset * 2;// 页卡0 -> 页卡2 偏移量

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int pageId) {

            Animation animation = null;
            // The start of each slide comes from currIndex and the end from pageId. For example,
            // going from page 2 to page 0 slides from 720 to 0, and going from page 1 to page 2
            // slides from 360 to 720.
            switch (pageId) {
                //待付款
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(offset, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    }
                    break;
                //代收货
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, offset, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(one, offset, 0, 0);
                    }
                    break;
                //全部订单
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, one, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    }
                    break;

            }
            // Updated before the next selection reads it as the starting position.
            currIndex = pageId;
            //移动滑动条
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            orderCursorImg.startAnimation(animation);
            switch (pageId) {
                case 0:
                    orderNoPayTabText.setTextColor(0xffee3124);
                    orderNoDeliveryTabText.setTextColor(0xff323232);
                    wholeOrderTabText.setTextColor(0xff323232);
                    break;
                case 1:
                    orderNoPayTabText.setTextColor(0xff323232);
                    orderNoDeliveryTabText.setTextColor(0xffee3124);
                    wholeOrderTabText.setTextColor(0xff323232);
                    break;
                case 2:
                    orderNoPayTabText.setTextColor(0xff323232);
                    orderNoDeliveryTabText.setTextColor(0xff323232);
                    wholeOrderTabText.setTextColor(0xffee3124);
                    break;

            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * Needs initView to have found the three lists and built UiHandler first.
     */
    @Override
    public void setViewAction() {
        //返回按钮监听
        titleReturnImgBtn.setOnClickListener(this);
        //viewpager页卡变更
        orderViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        orderNoPayTabText.setOnClickListener(new MyOnClickListener(0));

        orderNoDeliveryTabText.setOnClickListener(new MyOnClickListener(1));

        wholeOrderTabText.setOnClickListener(new MyOnClickListener(2));
        //listview点击监听
        noPayListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

                // Each row passes its data through view tags: the order type on orderSnText, the
                // order number on goodsAttributeText and the status on goodsStatusText. The type
                // and status tags must hold integer text, or parseInt throws.
                int Type = Integer.parseInt(view.findViewById(R.id.orderSnText).getTag().toString());

                String Sn = view.findViewById(R.id.goodsAttributeText).getTag().toString();

                int Status = Integer.parseInt(view.findViewById(R.id.goodsStatusText).getTag().toString());

                // Type 0 opens the regular order detail with the status. Types 1 and 2 open the
                // card order detail with the type but no status. Any other type does nothing.
                switch (Type) {
                    //普通商品订单
                    case 0:
                        Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                        intent.putExtra("orderSn", Sn);
                        intent.putExtra("Status", Status);
                        intent.putExtra("Type", 0);
                        startActivity(intent);
                        break;
                    //虚拟商品订单 和卡购券订单
                    case 1:
                    case 2:
                        Intent intent1 = new Intent(OrderActivity.this, CardOrderDetailsActivity.class);
                        intent1.putExtra("orderSn", Sn);
                        intent1.putExtra("Type", Type);
                        startActivity(intent1);
                        break;
                }
            }
        });
        //listview点击监听
        noTakeDelieryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

                // Same row handling as the to-pay list.
                int Type = Integer.parseInt(view.findViewById(R.id.orderSnText).getTag().toString());

                String Sn = view.findViewById(R.id.goodsAttributeText).getTag().toString();

                int Status = Integer.parseInt(view.findViewById(R.id.goodsStatusText).getTag().toString());

                switch (Type) {
                    case 0:
                        Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                        intent.putExtra("orderSn", Sn);
                        intent.putExtra("Status", Status);
                        intent.putExtra("Type", 0);
                        startActivity(intent);
                        break;
                    case 1:
                    case 2:
                        Intent intent1 = new Intent(OrderActivity.this, CardOrderDetailsActivity.class);
                        intent1.putExtra("orderSn", Sn);
                        intent1.putExtra("Type", Type);
                        startActivity(intent1);
                        break;
                }
            }
        });

        personalOrderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

                // Same row handling as the to-pay list.
                int Type = Integer.parseInt(view.findViewById(R.id.orderSnText).getTag().toString());

                String Sn = view.findViewById(R.id.goodsAttributeText).getTag().toString();

                int Status = Integer.parseInt(view.findViewById(R.id.goodsStatusText).getTag().toString());

                switch (Type) {
                    case 0:
                        Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                        intent.putExtra("orderSn", Sn);
                        intent.putExtra("Status", Status);
                        intent.putExtra("Type", 0);
                        startActivity(intent);
                        break;
                    case 1:
                    case 2:
                        Intent intent1 = new Intent(OrderActivity.this, CardOrderDetailsActivity.class);
                        intent1.putExtra("orderSn", Sn);
                        intent1.putExtra("Type", Type);
                        startActivity(intent1);
                        break;
                }
            }
        });
        /*
         * 待付款的下拉刷新 上拉加载更多
		 */
        noPayListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Waits about two seconds on a worker thread so the UI thread is not blocked. It
                // then posts back to UiHandler so the fields are changed and the fetch starts on
                // the handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Marks the to-pay tab as waiting and resets to page 1 so the
                                    // reply replaces all three lists.
                                    No = 1;
                                    PageNub = 1;
                                    doHandlerTask(707);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        noPayListview.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                No = 1;
                // Moves to the next page before the check and steps back if there is none.
                PageNub++;
                // For example, with totalPageCount 3 and PageNub 3, PageNub becomes 4, which fails
                // the check. It goes back to 3 and message 4 closes the footer without a request.
                if (PageNub <= totalPageCount && totalPageCount != 0) {
                    doHandlerTask(707);
                } else {
                    PageNub--;
                    UiHandler.sendEmptyMessage(4);
                }
            }
        });
        /*
        * 待收货的下拉刷新 上拉加载更多
        */
        noTakeDelieryListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Same refresh flow, for the to-deliver tab.
                                    No = 2;
                                    PageNub = 1;
                                    doHandlerTask(707);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        noTakeDelieryListview.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Same load-more check, for the to-deliver tab.
                No = 2;
                PageNub++;
                if (PageNub <= totalPageCount && totalPageCount != 0) {
                    doHandlerTask(707);
                } else {
                    PageNub--;
                    UiHandler.sendEmptyMessage(4);
                }
            }
        });
        /*
         * 全部订单的下拉刷新 上拉加载更多
		 */
        personalOrderListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Same refresh flow, for the all-orders tab.
                                    No = 3;
                                    PageNub = 1;
                                    doHandlerTask(707);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        personalOrderListview.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Same load-more check, for the all-orders tab.
                No = 3;
                PageNub++;
                if (PageNub <= totalPageCount && totalPageCount != 0) {
                    doHandlerTask(707);
                } else {
                    PageNub--;
                    UiHandler.sendEmptyMessage(4);
                }
            }
        });
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    /**
     * Builds the order-list request and returns the raw reply text, or null for any task id other
     * than 707. onAfterTaskGetBean parses it.
     */
    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        switch (taskId) {
            //订单列表
            case 707:
                //用户cookie
                httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
                // Pages hold 10 orders. PageNub chooses which page comes back.
                httpArgs.put("pageSize", String.valueOf(10));
                httpArgs.put("currentPageNum", String.valueOf(PageNub));
                result = NetAide.postJSONByPara(httpArgs, "getOrderList");
                break;

        }
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // The base class runs first, and with it any parsing or checks it makes on the result.
        super.onAfterTask(taskId, num, isShowDlg, result);
        // A failed request (NetAide answers "" when offline) or a status that checkJsonData
        // rejects (not 1 or 88) never reaches onAfterTaskAction: the tab's spinner is closed here
        // and a load-more steps back.
        if (707 == taskId && (orderListRoot == null || orderListRoot.getStatus() != 1 && orderListRoot.getStatus() != 88)) {
            // A page above 1 means a load-more was in progress. For example, a failed request for
            // page 2 sets PageNub back to 1 and closes the footer, while a failed page-1 request
            // closes the header.
            if (PageNub != 1) {
                PageNub--;
                UiHandler.sendEmptyMessage(4);
            } else {
                UiHandler.sendEmptyMessage(3);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.titleReturnImgBtn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Parses the reply into orderListRoot and keeps it, because onAfterTask and onAfterTaskAction
     * read that field rather than the returned bean.
     */
    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        if (707 == taskId) {
            orderListRoot = JsonUtils.getJsonBean(OrderActivity.this, result, OrderListRoot.class);
            return orderListRoot;
        }
        return null;
    }

    /**
     * Sorts the fetched page into the tabs: status 0 to to-pay, statuses 1, 2, 3 and 7 to
     * to-deliver, and every order to all orders. It then stores the server's page numbers and
     * closes the waiting spinner.
     */
    @Override
    public void onAfterTaskAction(int taskId) {
        switch (taskId) {
            case 707:
                // Any page other than 1 is appended to what is already shown. Every item goes to
                // the whole-order list, status 0 also goes to the to-pay list, and status 1, 2, 3
                // or 7 also goes to the to-deliver list. This branch relies on the adapters built
                // by an earlier first-page load; each adapter holds its tab's list, so addMyData
                // alone appends the order once.
                if (PageNub != 1) {
                    for (int i = 0; i < orderListRoot.getData().getOrderList().size(); i++) {
                        OrderItemBean Bean = orderListRoot.getData().getOrderList().get(i);
                        if (Bean.getStatus() == 0) {
                            orderAdapter.addMyData(Bean);
                        }
                        if (Bean.getStatus() == 1 || Bean.getStatus() == 2 || Bean.getStatus() == 3 || Bean.getStatus() == 7) {
                            orderAdapter1.addMyData(Bean);
                        }

                        orderAdapter2.addMyData(Bean);

                    }
                    orderAdapter.notifyDataSetChanged();
                    orderAdapter1.notifyDataSetChanged();
                    orderAdapter2.notifyDataSetChanged();
                } else {
                    // The two status lists are cleared before they are refilled, or a refresh
                    // would keep the previous orders.
                    noPayList.clear();
                    noTakeDelieryList.clear();
                    personalOrderList.clear();

                    // The all-orders tab shows the server's list object directly, so later
                    // load-mores append to that object.
                    personalOrderList = orderListRoot.getData().getOrderList();

                    for (int i = 0; i < orderListRoot.getData().getOrderList().size(); i++) {
                        OrderItemBean itemBean = orderListRoot.getData().getOrderList().get(i);
                        if (itemBean.getStatus() == 0) {
                            noPayList.add(itemBean);
                        }
                        if (itemBean.getStatus() == 1 || itemBean.getStatus() == 2 || itemBean.getStatus() == 3 || itemBean.getStatus() == 7) {
                            noTakeDelieryList.add(itemBean);
                        }
                    }

                    // Both branches build the same adapter, so a later load-more always has one to
                    // append to. They differ only in whether the list or its hint layout is
                    // visible.
                    if (noPayList.size() != 0) {
                        orderAdapter = new OrderAdapter(this, noPayList);
                        noPayListview.setAdapter(orderAdapter);
                        noPayListview.setVisibility(View.VISIBLE);
                        noPayOrderHintLay.setVisibility(View.GONE);
                    } else {
                        orderAdapter = new OrderAdapter(this, noPayList);
                        noPayListview.setAdapter(orderAdapter);
                        noPayListview.setVisibility(View.GONE);
                        noPayOrderHintLay.setVisibility(View.VISIBLE);
                    }
                    if (noTakeDelieryList.size() != 0) {
                        orderAdapter1 = new OrderAdapter(this, noTakeDelieryList);
                        noTakeDelieryListview.setAdapter(orderAdapter1);
                        noTakeDelieryListview.setVisibility(View.VISIBLE);
                        noTakeOrderHintLay.setVisibility(View.GONE);
                    } else {
                        orderAdapter1 = new OrderAdapter(this, noTakeDelieryList);
                        noTakeDelieryListview.setAdapter(orderAdapter1);
                        noTakeDelieryListview.setVisibility(View.GONE);
                        noTakeOrderHintLay.setVisibility(View.VISIBLE);
                    }

                    if (personalOrderList.size() != 0) {
                        orderAdapter2 = new OrderAdapter(this, personalOrderList);
                        personalOrderListview.setAdapter(orderAdapter2);
                        personalOrderListview.setVisibility(View.VISIBLE);
                        personalOrderHintLay.setVisibility(View.GONE);
                    } else {
                        orderAdapter2 = new OrderAdapter(this, personalOrderList);
                        personalOrderListview.setAdapter(orderAdapter2);
                        personalOrderListview.setVisibility(View.GONE);
                        personalOrderHintLay.setVisibility(View.VISIBLE);
                    }

                }
                // The page counters follow the server's reply rather than the request. For
                // example, a reply with currentPageNo 2 and totalPageCount 5 allows three more
                // load-mores.
                PageNub = orderListRoot.getData().getCurrentPageNo();
                totalPageCount = orderListRoot.getData().getTotalPageCount();
                // Page 1 came from a first load or a refresh, so message 3 closes the header. Any
                // later page came from load-more, so message 4 closes the footer.
                if (PageNub != 1) {
                    UiHandler.sendEmptyMessage(4);
                } else {
                    UiHandler.sendEmptyMessage(3);
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen from the first page, but only while the user is
        // logged in.
        if (Utils.isLogin(OrderActivity.this)) {
            PageNub = 1;
            doHandlerTask(707);
        }
    }

    /**
     * Drops this instance's pending messages. The static field is replaced only if it still holds
     * this instance's handler, so a newer instance's handler is left as it is.
     */
    @Override
    protected void onDestroy() {
        if (ownUiHandler != null && UiHandler == ownUiHandler) {
            ownUiHandler.removeCallbacksAndMessages(null);
            UiHandler = new Handler();
        }
        super.onDestroy();
    }

    /**
     * The first back-key press closes the screen, and repeated key events from a held key are
     * ignored. The method returns false either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }

        return false;
    }

}
