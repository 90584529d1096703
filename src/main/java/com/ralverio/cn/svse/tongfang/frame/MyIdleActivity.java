/*
 * Shows the user's own idle listings in a paged list loaded by task 1100, with pull-to-refresh and
 * load-more; the "Type" extra selects transfers or purchase requests. Each run posts the type and
 * PageID and parses the reply into myIdleRoot. The reply then rebuilds the adapter for page 1,
 * appends rows for later pages, or shows an empty-state panel when it reports no pages. Gesture
 * callbacks and results reach the list through the static UiHandler: code 1 reloads, 2 ends a
 * refresh and 3 ends a load-more. PageID and totalPageCount come from each successful reply and
 * limit how far load-more goes.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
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
import com.ralverio.cn.svse.tongfang.adapter.MyIdleAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.MyIdleItemBean;
import com.ralverio.cn.svse.tongfang.entity.MyIdleRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

/**
 * 我的转让、我的求购
 */
@SuppressLint("HandlerLeak")
public class MyIdleActivity extends CommonBaseActivity implements RefreshListView.OnRefreshListener,
        RefreshListView.OnLoadMoreListener {

    // title 返回按钮
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;

    // 标签名称
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;

    /**
     * Static field filled by view injection and set to null in onDestroy; anything that reads it
     * afterwards gets null.
     */
    @TAInjectView(id = R.id.MyIdleRay)
    public static RelativeLayout MyIdleRay;
    /**
     * Empty-state panel, shown in place of the list when a reply reports zero pages.
     */
    @TAInjectView(id = R.id.xzHollowRay)
    public RelativeLayout xzHollowRay;

    @TAInjectView(id = R.id.myIdleListview)
    public RefreshListView myIdleListview;

    /**
     * Text inside the empty-state panel, chosen from Type when the list is empty.
     */
    @TAInjectView(id = R.id.hollowHintTextview)
    public TextView hollowHintTextview;

    /**
     * Created by each page-1 reply that has pages; later pages append into it.
     */
    private MyIdleAdapter myIdleAdapter;
    /**
     * Page last requested or loaded, starting at 1 and sent as currentPageNum.
     */
    private int PageID = 1;

    private MyIdleRoot myIdleRoot;

    /**
     * Static and public; posting message 1 to it runs task 1100 again for the current PageID.
     */
    public static Handler UiHandler;
    /**
     * Kept so onDestroy can check whether the static handler is still this instance's.
     */
    private Handler ownUiHandler;

    // 类型：1我的转让，0我的求购
    private int Type;

    /**
     * Stays 0 until a reply with pages arrives, and while it is 0 load-more requests nothing.
     */
    private int totalPageCount;

    @Override
    public int setLayoutId() {
        return R.layout.activity_myidle;
    }

    @Override
    public void initView() {
        // 判断类型
        if (Type == 1) {
            // Any Type other than 1 gets the purchase-request title, including the 0 that a
            // missing extra yields.
            titleName.setText("我的转让");
        } else {
            titleName.setText("我的求购");
        }
    }

    @Override
    public void setViewAction() {
        // 设置控件点击监听
        titleReturnImgBtn.setOnClickListener(this);
        myIdleListview.setOnRefreshListener(this);
        myIdleListview.setOnLoadMoreListener(this);
        myIdleListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row opens the details screen only when the tag on its status view reads 2; the
                // tag on its image view holds the idle id. Both tags go through toString and
                // parseInt, so a null or non-numeric tag throws instead of being skipped.
                if (Integer.parseInt(view.findViewById(R.id.myIdleItemStatusName).getTag().toString()) == 2) {
                    int IdleId = Integer.parseInt(view.findViewById(R.id.myIdleItemImg).getTag().toString());// 获取到 ID
                    Intent intent = new Intent(MyIdleActivity.this, IdleDetailsActivity.class);
                    intent.putExtra("IDLE_ID", IdleId);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    public void initDataBefore() {
        // getExtras is null when the intent carries no extras, and getInt returns 0 when "Type" is
        // absent, which selects purchase requests.
        Bundle bundle = this.getIntent().getExtras();
        Type = bundle.getInt("Type");

        // First load runs with PageID 1, so its reply builds a fresh adapter.
        doHandlerTask(1100);
    }

    @Override
    public void initDataAfter() {
        // Messages 2 and 3 also redraw the list when an adapter exists; case 3 has no break and
        // continues into default, which does nothing.
        UiHandler = ownUiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 1:
                    doHandlerTask(1100);
                    break;
                case 2:
                    // 设置更新时间
                    myIdleListview.setOnRefreshComplete();
                    if (myIdleAdapter != null) {
                        myIdleAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    myIdleListview.setOnLoadMoreComplete();
                    if (myIdleAdapter != null) {
                        myIdleAdapter.notifyDataSetChanged();
                    }
                default:
                    break;
                }
            }
        };
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... objs) throws Exception {
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        switch (taskId) {
        case 1100:
            // Request body holds the stored user id, the listing type, the page and a fixed page
            // size of 10.
            httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            httpArgs.put("idle_type", String.valueOf(Type)); // 类型：1我的转让，0我的求购
            httpArgs.put("currentPageNum", String.valueOf(PageID)); // 当前第几页
            httpArgs.put("pageSize", String.valueOf(10)); // 分割的数量。
            result = NetAide.postJSONByPara(httpArgs, "getMyIdle");
            break;
        }

        return result;
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {

        JsonBaseBean jsonBaseBean = null;
        switch (taskId) {
        case 1100:
            // Kept in a field so onAfterTaskAction and onAfterTask can read it; any other task id
            // returns null.
            myIdleRoot = JsonUtils.getJsonBean(MyIdleActivity.this, result, MyIdleRoot.class);
            jsonBaseBean = myIdleRoot;
            break;
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        switch (taskId) {
        case 1100:
            if (myIdleRoot != null && myIdleRoot.getStatus() == 1) {

                // Zero pages hides the list behind the empty-state panel instead of updating it,
                // even when a later page was requested.
                if (myIdleRoot.getData().getTotalPageCount() != 0) {
                    xzHollowRay.setVisibility(View.GONE);
                    myIdleListview.setVisibility(View.VISIBLE);
                    // Later pages append each row to the current adapter, while page 1 replaces
                    // the adapter and its rows.
                    if (PageID != 1) {
                        for (int i = 0; i < myIdleRoot.getData().getResult().size(); i++) {
                            myIdleAdapter.addMyData(myIdleRoot.getData().getResult().get(i));
                        }
                        myIdleAdapter.notifyDataSetChanged();
                        UiHandler.sendEmptyMessage(3);
                    } else {
                        myIdleAdapter = new MyIdleAdapter(this, myIdleRoot.getData().getResult());
                        myIdleListview.setAdapter(myIdleAdapter);
                        UiHandler.sendEmptyMessage(2);
                    }
                    // Server values replace the local ones. Example: currentPageNo 1 with
                    // totalPageCount 3 lets two more load-mores fetch pages 2 and 3.
                    PageID = myIdleRoot.getData().getCurrentPageNo();
                    totalPageCount = myIdleRoot.getData().getTotalPageCount();
                } else {
                    // A Type outside 0 and 1 leaves the hint text as it was.
                    switch (Type) {
                    case 0:
                        hollowHintTextview.setText("我还没有求购宝贝哦~");
                        break;
                    case 1:
                        hollowHintTextview.setText("我现在没有转让宝贝~");
                        break;
                    }
                    xzHollowRay.setVisibility(View.VISIBLE);
                    myIdleListview.setVisibility(View.GONE);
                    // An empty reply still closes the indicator that started the request.
                    if (PageID != 1) {
                        UiHandler.sendEmptyMessage(3);
                    } else {
                        UiHandler.sendEmptyMessage(2);
                    }
                }

            } else {
                // For a missing reply, or one whose status is not 1, only the matching indicator
                // is closed and the list contents stay as they were.
                if (PageID != 1) {
                    UiHandler.sendEmptyMessage(3);
                } else {
                    UiHandler.sendEmptyMessage(2);
                }
            }
            break;
        }
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        super.onAfterTask(taskId, num, isShowDlg, result);
        // A failed request (NetAide answers "" when offline) or a status other than 1 never
        // reaches onAfterTaskAction: the indicator is closed here and a load-more steps back.
        if (1100 == taskId && (myIdleRoot == null || myIdleRoot.getStatus() != 1)) {
            if (PageID != 1) {
                PageID = PageID - 1;
                UiHandler.sendEmptyMessage(3);
            } else {
                UiHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回按钮
        case R.id.titleReturnImgBtn:
            // The title back button closes the screen.
            finish();
            break;
        }

    }

    @Override
    public void onRefresh() {
        // Sleeps 2 s off the main thread, then resets PageID to 1 and reloads on the main thread;
        // an interrupted sleep prints its trace and posts nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    // 在这里执行长时间耗时的方法，如联网请求数据
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PageID = 1;
                            doHandlerTask(1100);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onLoadMore() {
        // Same delayed hand-off as onRefresh; an interrupted sleep prints its trace and posts
        // nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    // 在这里执行长时间耗时的方法，如联网请求数据
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PageID = PageID + 1;
                            // Runs on the main thread after 2 s. PageID is advanced, then rolled back past
                            // the last page. Example: totalPageCount 2, PageID 2 becomes 3, fails the
                            // check, returns to 2, and only the load-more footer is closed.
                            if (PageID <= totalPageCount && totalPageCount != 0) {
                                doHandlerTask(1100);
                            } else {
                                PageID = PageID - 1;
                                UiHandler.sendEmptyMessage(3);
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
    protected void onDestroy() {
        // Drops this instance's pending messages and posts and detaches it from the static field,
        // leaving a handler set by another instance untouched; MyIdleRay is cleared after the base
        // onDestroy.
        if (ownUiHandler != null && UiHandler == ownUiHandler) {
            ownUiHandler.removeCallbacksAndMessages(null);
            UiHandler = new Handler();
        }
        super.onDestroy();
        MyIdleRay = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a held key finishes the screen; the method returns false
        // either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }

}
