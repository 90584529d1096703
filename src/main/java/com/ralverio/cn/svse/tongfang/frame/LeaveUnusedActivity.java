/*
 * Runs a two-tab screen of idle items: tab 0 lists items offered for transfer and tab 1 lists
 * wanted items, each in its own paged RefreshListView. Both tabs load through the base class's
 * task hooks with task ids 1101 and 1102. onTask builds and posts the request, onAfterTaskGetBean
 * parses the reply into the shared idleDataRoot field, and onAfterTaskAction and onAfterTask read
 * that field to fill the list, show the empty state and step page numbers back. Spinners are
 * closed only through messages 1 to 4 on UiHandler. initDataBefore must run before initView,
 * because initView looks up the list views inside the pages it inflates.
 */
package com.ralverio.cn.svse.tongfang.frame;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.MyPagerAdapter;
import com.ralverio.cn.svse.tongfang.adapter.idleAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.idle.IdleDataResultBean;
import com.ralverio.cn.svse.tongfang.entity.IdleDataRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 闲置交换界面
 *
 */
public class LeaveUnusedActivity extends CommonBaseActivity {
    /**
     * initView and initDataBefore dereference these injected views directly, so they must already
     * be bound from the layout before those methods run.
     */
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;
    @TAInjectView(id = R.id.tabViewPager)
    public ViewPager tabViewPager;
    @TAInjectView(id = R.id.cursor)
    public ImageView cursor;
    @TAInjectView(id = R.id.idleTabText)
    public TextView idleTabText;
    @TAInjectView(id = R.id.buyTabText)
    public TextView buyTabText;
    @TAInjectView(id = R.id.issuanceTextBtn)
    public TextView issuanceTextBtn;
    @TAInjectView(id = R.id.issuanceRay)
    public RelativeLayout issuanceRay;

    /**
     * Page order is fixed: index 0 is idleView and index 1 is buyView, matching the indexes passed
     * to MyOnClickListener and the values held in currIndex.
     */
    private List<View> listViews;
    private RefreshListView leaveUnusedListview;
    private RefreshListView idleBuyListview;
    /**
     * Distance in pixels the tab cursor slides between the two tabs, set to half the screen width
     * in initDataBefore.
     */
    private int offset = 0;
    /**
     * Index of the page currently selected; it also becomes the ReleaseType extra when the publish
     * button is tapped.
     */
    private int currIndex = 0;

    private View idleView;
    private View buyView;
    /**
     * Static handle that the refresh and load-more threads post through; onDestroy replaces it
     * only while it still holds this instance's own handler.
     */
    public static Handler UiHandler;
    private Handler ownUiHandler;
    /**
     * Pages are numbered from 1; page 1 means a refresh, so a reply replaces the adapter, while a
     * higher number means load-more, so a reply is appended.
     */
    private int leaveUnusedPageID = 1;
    /**
     * Stays 0 until a successful reply reports a page count, and load-more treats 0 as "no further
     * pages".
     */
    private int leaveUnusedPageCount;
    private int idleBuyPageID = 1;
    private int idleBuyPageCount =0;
    private idleAdapter idleAdapter;
    private idleAdapter idleBuyAdapter;
    /**
     * Both tasks parse into this one field, so it holds whichever reply was parsed last.
     */
    private IdleDataRoot idleDataRoot;
    private RelativeLayout hollowIdleRay;
    private RelativeLayout hollowBuyRay;
    private TextView hollowHintIdleTextview;
    private TextView hollowHintBuyTextview;
    @Override
    public int setLayoutId() {
        return R.layout.activity_leaveunused;
    }

    @Override
    public void initView() {
        titleName.setText("闲置交换");
        tabViewPager.setCurrentItem(0);
        idleTabText.setTextColor(0xffee3124);
        issuanceTextBtn.setText("发布转让物品");
        leaveUnusedListview = (RefreshListView) idleView.findViewById(R.id.leaveUnusedListview);
        idleBuyListview = (RefreshListView)buyView.findViewById(R.id.idleBuyListview);
        hollowIdleRay = (RelativeLayout)idleView.findViewById(R.id.hollowIdleRay);
        hollowBuyRay = (RelativeLayout)buyView.findViewById(R.id.hollowBuyRay);
        hollowHintIdleTextview = (TextView)idleView.findViewById(R.id.hollowHintTextview);
        hollowHintBuyTextview = (TextView)buyView.findViewById(R.id.hollowHintTextview);
    }

    @Override
    public void initDataBefore() {
        listViews = new ArrayList<>();
        LayoutInflater mInflater = getLayoutInflater();
        idleView = mInflater.inflate(R.layout.tab_idle, null);
        buyView = mInflater.inflate(R.layout.tab_buy, null);
        listViews.add(idleView);
        listViews.add(buyView);
        tabViewPager.setAdapter(new MyPagerAdapter(listViews));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // With a 1080-pixel-wide screen, offset is 540, so switching to the second tab moves the
        // cursor from x 0 to x 540.
        offset = (screenW / 2);
    }

    @Override
    public void initDataAfter() {
        // The handler is bound to the looper of the thread running initDataAfter; message 1 ends
        // the transfer list's refresh, 2 its load-more, 3 the wanted list's refresh and 4 its
        // load-more.
        UiHandler = ownUiHandler =new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        leaveUnusedListview.setOnRefreshComplete();
                        break;
                    case 2:
                        leaveUnusedListview.setOnLoadMoreComplete();
                        break;
                    case 3:
                        idleBuyListview.setOnRefreshComplete();
                        break;
                    case 4:
                        idleBuyListview.setOnLoadMoreComplete();
                        break;
                }
            }
        };
        // Both tabs request page 1 at once, so both replies pass through the shared idleDataRoot
        // field.
        doHandlerTask(1101);
        doHandlerTask(1102);

    }

    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
        issuanceRay.setOnClickListener(this);

        leaveUnusedListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The two-second wait runs on a worker thread; resetting the page and starting the
                // task are posted back through UiHandler so they run on the handler's thread, not
                // the worker.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    leaveUnusedPageID = 1;
                                    doHandlerTask(1101);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        leaveUnusedListview.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The page is advanced first and then rolled back if it passes
                                    // the count; with 3 pages and page 3 shown, the id becomes 4,
                                    // which is greater than 3, so it returns to 3 and message 2
                                    // closes the spinner without a request.
                                    leaveUnusedPageID++;
                                    if(leaveUnusedPageID>leaveUnusedPageCount || leaveUnusedPageCount == 0){
                                        leaveUnusedPageID--;
                                        UiHandler.sendEmptyMessage(2);
                                    }else{
                                        doHandlerTask(1101);
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


            }
        });

        idleBuyListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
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
                                    // Refresh always restarts the wanted list from page 1, which
                                    // makes onAfterTaskAction build a new adapter instead of
                                    // appending.
                                    idleBuyPageID = 1;
                                    doHandlerTask(1102);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        idleBuyListview.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            UiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    idleBuyPageID++;
                                    // Same bound check as the transfer list, using the wanted
                                    // list's counter and message 4.
                                    if(idleBuyPageID>idleBuyPageCount || idleBuyPageCount == 0){
                                        idleBuyPageID--;
                                        UiHandler.sendEmptyMessage(4);
                                    }else{
                                        doHandlerTask(1102);
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();


            }
        });

        leaveUnusedListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id comes from the tag on the row's idleImg view; that tag must be a
                // decimal integer string, otherwise parseInt throws and the detail screen is not
                // opened.
                int idle_id = Integer.parseInt(view.findViewById(R.id.idleImg).getTag().toString());
                Intent intent = new Intent(LeaveUnusedActivity.this,IdleDetailsActivity.class);
                intent.putExtra("IDLE_ID",idle_id);
                startActivity(intent);
            }
        });
        idleBuyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int idle_id = Integer.parseInt(view.findViewById(R.id.idleImg).getTag().toString());
                Intent intent = new Intent(LeaveUnusedActivity.this,IdleDetailsActivity.class);
                intent.putExtra("IDLE_ID",idle_id);
                startActivity(intent);
            }
        });


        // The tab labels only move the pager; colors, cursor and publish label change in
        // MyOnPageChangeListener, so a swipe and a tap follow the same path.
        tabViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        idleTabText.setOnClickListener(new MyOnClickListener(0));
        buyTabText.setOnClickListener(new MyOnClickListener(1));
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String result= null;
        NetAide.HttpArgs httpArgs =new NetAide.HttpArgs();
        if (1101 == taskId) {
            httpArgs.put("pageSize", String.valueOf(10));//接口需要,注意
            httpArgs.put("currentPageNum", String.valueOf(leaveUnusedPageID));
            httpArgs.put("idle_type", "1");
            httpArgs.put("companyId", MyApplication.getCompany());
            httpArgs.put("userCookieId", PreferencesUtils.getString(this,"user_id"));
            result= NetAide.postJSONByPara(httpArgs, "getIdleList");
        }
        if (1102 == taskId) {
            httpArgs.put("pageSize", String.valueOf(10));//接口需要,注意
            httpArgs.put("currentPageNum", String.valueOf(idleBuyPageID));
            httpArgs.put("idle_type", "0");
            httpArgs.put("companyId", MyApplication.getCompany());
            httpArgs.put("userCookieId", PreferencesUtils.getString(this,"user_id"));
            result= NetAide.postJSONByPara(httpArgs, "getIdleList");
        }

        // Any other task id gets a null result, because neither branch runs.
        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        super.onAfterTask(taskId, num, isShowDlg, result);
        // A failed request (NetAide answers "" when offline) or a status other than 1 never
        // reaches onAfterTaskAction: the tab's spinner is closed here and a load-more steps back.
        if(idleDataRoot == null || idleDataRoot.getStatus() != 1){
            if(1101 == taskId){
                // On a failed load-more the counter steps back, so the next attempt asks for the
                // same page again; for example, a failed page 3 leaves the id at 2, and the next
                // load-more requests 3.
                if(leaveUnusedPageID != 1){
                    leaveUnusedPageID--;
                    UiHandler.sendEmptyMessage(2);
                }else{
                    UiHandler.sendEmptyMessage(1);
                }
            }
            if(1102 == taskId){
                if(idleBuyPageID != 1){
                    idleBuyPageID--;
                    UiHandler.sendEmptyMessage(4);
                }else{
                    UiHandler.sendEmptyMessage(3);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleReturnImgBtn:
                finish();
                break;
            case R.id.issuanceRay:
                System.out.println("************************************" + currIndex);
                Intent intent = new Intent(this, ReleaseInfoActivity.class);
                // currIndex is 0 on the transfer tab and 1 on the wanted tab, so the release
                // screen learns which kind of item to publish.
                intent.putExtra("ReleaseType", currIndex);
                startActivity(intent);
                break;
        }
    }
    @Override
    public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
        JsonBaseBean jsonBaseBean = null;
        if(1101 == taskId || 1102 == taskId){
            idleDataRoot = JsonUtils.getJsonBean(LeaveUnusedActivity.this,input,IdleDataRoot.class);
            jsonBaseBean = idleDataRoot;
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if(1101 == taskId){
            // A missing or failed first page is shown as the empty state, and it still ends
            // whichever spinner was pending: refresh on page 1, load-more on later pages.
            if(idleDataRoot != null && idleDataRoot.getStatus() ==1){
                // A total page count of 0 means the server has no items, so the list is hidden and
                // the empty-state hint is shown instead.
                if(idleDataRoot.getData().getTotalPageCount()!=0){
                    leaveUnusedListview.setVisibility(View.VISIBLE);
                    hollowIdleRay.setVisibility(View.GONE);
                    if(leaveUnusedPageID == 1){
                        idleAdapter = new idleAdapter(this,idleDataRoot.getData().getResult());
                        leaveUnusedListview.setAdapter(idleAdapter);
                        UiHandler.sendEmptyMessage(1);
                    }else{
                        // Load-more appends each item of the new page to the existing adapter and
                        // then calls notifyDataSetChanged once, so earlier rows stay in place.
                        for(int i=0;i<idleDataRoot.getData().getResult().size();i++){
                            idleAdapter.addMyData(idleDataRoot.getData().getResult().get(i));
                        }
                        idleAdapter.notifyDataSetChanged();
                        UiHandler.sendEmptyMessage(2);
                    }
                    // The counters are reset from the server's own page number and total, so the
                    // next load-more compares against what the server reported rather than what
                    // was asked for.
                    leaveUnusedPageID = idleDataRoot.getData().getCurrentPageNo();
                    leaveUnusedPageCount = idleDataRoot.getData().getTotalPageCount();

                }else {
                    leaveUnusedListview.setVisibility(View.GONE);
                    hollowHintIdleTextview.setText("还没有转让的宝贝哦~");
                    hollowIdleRay.setVisibility(View.VISIBLE);
                    // Picks the spinner to close from the page that was requested: page 1 closes
                    // the refresh spinner with message 1, and any later page closes the load-more
                    // spinner with message 2.
                    UiHandler.sendEmptyMessage(leaveUnusedPageID != 1 ? 2 : 1);
                }
            }else{
                // A failed load-more keeps the rows already shown and only ends the spinner; only
                // a failed first page switches to the empty state.
                if(leaveUnusedPageID != 1){
                    UiHandler.sendEmptyMessage(2);
                }else{
                    leaveUnusedListview.setVisibility(View.GONE);
                    hollowHintIdleTextview.setText("还没有转让的宝贝哦~");
                    hollowIdleRay.setVisibility(View.VISIBLE);
                    UiHandler.sendEmptyMessage(1);
                }
            }
        }
        if(1102 == taskId){
            // Mirrors the 1101 branch for the wanted list, with its own adapter, counters,
            // empty-state views and messages 3 and 4.
            if(idleDataRoot != null && idleDataRoot.getStatus() ==1){
                if(idleDataRoot.getData().getTotalPageCount()!=0){
                    idleBuyListview.setVisibility(View.VISIBLE);
                    hollowBuyRay.setVisibility(View.GONE);
                    if(idleBuyPageID  == 1){
                        idleBuyAdapter = new idleAdapter(this,idleDataRoot.getData().getResult());
                        idleBuyListview.setAdapter(idleBuyAdapter);
                        UiHandler.sendEmptyMessage(3);
                    }else{
                        for(int i=0;i<idleDataRoot.getData().getResult().size();i++){
                            idleBuyAdapter.addMyData(idleDataRoot.getData().getResult().get(i));
                        }
                        idleBuyAdapter.notifyDataSetChanged();
                        UiHandler.sendEmptyMessage(4);
                    }
                    idleBuyPageID = idleDataRoot.getData().getCurrentPageNo();
                    idleBuyPageCount = idleDataRoot.getData().getTotalPageCount();
                }else {
                    idleBuyListview.setVisibility(View.GONE);
                    hollowHintBuyTextview.setText("还没有求购宝贝哦~");
                    hollowBuyRay.setVisibility(View.VISIBLE);
                    // Same choice as for the transfer list: page 1 closes the refresh spinner with
                    // message 3, and any later page closes the load-more spinner with message 4.
                    UiHandler.sendEmptyMessage(idleBuyPageID != 1 ? 4 : 3);
                }
            }else {
                if(idleBuyPageID != 1) {
                    UiHandler.sendEmptyMessage(4);
                }else{
                    idleBuyListview.setVisibility(View.GONE);
                    hollowHintBuyTextview.setText("还没有求购宝贝哦~");
                    hollowBuyRay.setVisibility(View.VISIBLE);
                    UiHandler.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index this label switches to: 0 for the transfer label and 1 for the wanted label.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            tabViewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    // The cursor moves and the colors swap only when the selection actually
                    // changes tab; the first color marks the selected label and the second the
                    // other one.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(offset, 0, 0, 0);
                        idleTabText.setTextColor(0xffee3124);
                        buyTabText.setTextColor(0xff323232);
                        issuanceTextBtn.setText("发布转让物品");
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, offset, 0, 0);
                        idleTabText.setTextColor(0xff323232);
                        buyTabText.setTextColor(0xffee3124);
                        issuanceTextBtn.setText("发布求购物品");
                    }

                    break;
            }

            // currIndex is updated only after the comparisons above, because they need the
            // previous tab to choose the direction of the slide.
            currIndex = arg0;
            // setFillAfter keeps the cursor at its end position once the 300 ms slide finishes,
            // instead of jumping back to where it started.
            animation.setFillAfter(true);

            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }
    @Override
    protected void onDestroy() {
        // Pending messages and posted runnables of this instance are dropped, and the static field
        // gets a new Handler so threads still sleeping do not post to this instance's handler; the
        // identity check leaves the field alone if another instance has already replaced it.
        if (ownUiHandler != null && UiHandler == ownUiHandler) {
            ownUiHandler.removeCallbacksAndMessages(null);
            UiHandler = new Handler();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press of Back finishes the activity and ignores held-key repeats; returning
        // false passes the event on to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            LeaveUnusedActivity.this.finish();
        }
        return false;
    }
}
