/*
 * Shows the signed-in user's travel and activity records in a pull-to-refresh, pageable list, and
 * opens a tapped record in WebActivity. Every load is task 915: onTask posts the user id, page
 * number and page size, onAfterTaskGetBean parses the reply into myRecordRoot, and
 * onAfterTaskAction either builds a fresh adapter for page 1 or appends activity records for later
 * pages. pageNub is the shared page cursor: refresh resets it to 1, and load-more raises it and
 * rolls it back when it passes totalPage or a request fails. The list header and footer are closed
 * by messages 0 and 1 posted to mHandler, so initDataAfter must create mHandler before any refresh
 * or load-more runs.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.MyRecordAdaper;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.MyActivityRecordInfoBean;
import com.ralverio.cn.svse.tongfang.entity.MyRecordRoot;
import com.ralverio.cn.svse.tongfang.entity.MyTravelRecordBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

public class MyRecordActivity extends CommonBaseActivity implements RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {


    //标题控件
    //标题文本
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;

    //标题返回按钮
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;

    //空壳
    @TAInjectView(id = R.id.myRecordHollowRay)
    public RelativeLayout myRecordHollowRay;

    //空洞文字
    @TAInjectView(id = R.id.hollowHintTextview)
    public TextView hollowHintTextview;



    //下拉刷新上啦加载控件
    @TAInjectView(id = R.id.myRecordListview)
    public RefreshListView myRecordListview;

    /**
     * Last parsed reply for task 915. It is written in onAfterTaskGetBean and read by
     * onAfterTaskAction and onAfterTask.
     */
    private MyRecordRoot myRecordRoot;

    /**
     * Web page URLs for travel and activity items. They are taken only from a page-1 reply and
     * then passed to WebActivity on item tap.
     */
    private String TraveUrl;

    private String ActivityUrl;

    private MyRecordAdaper myRecordAdaper;

    /**
     * Page count from the page-1 reply. While it is 0, onLoadMore refuses to request anything.
     */
    private int totalPage;

    private Handler mHandler;

    /**
     * Sent as pageSize on every request.
     */
    private final int pageSize= 10;

    /**
     * One-based page cursor for activity records, sent as pageNo.
     */
    private int pageNub=1;


    @Override
    public int setLayoutId() {
        return R.layout.activity_myrecord;
    }

    @Override
    public void initView() {
        titleName.setText("我的活动");
    }

    @Override
    public void initDataBefore() {
        doHandlerTask(915);
    }

    @Override
    public void initDataAfter() {
        // Runs on the main thread. What 0 closes the pull-down header and what 1 closes the
        // load-more footer; both cases then redraw the adapter.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // 下拉刷新
                        myRecordListview.setOnRefreshComplete();
                        myRecordAdaper.notifyDataSetChanged();
                        break;
                    case 1:
                        // 加载更多
                        myRecordListview.setOnLoadMoreComplete();
                        myRecordAdaper.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            };
        };


    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        Object object=null;
        NetAide.HttpArgs args = new NetAide.HttpArgs();
        // Any other task id sends nothing and returns null.
        if(915 == taskId){
            args.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            args.put("pageNo", String.valueOf(pageNub));
            args.put("pageSize", String.valueOf(pageSize));
            object= NetAide.postJSONByPara(args, "myActivityRecord");
        }

        return object;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        super.onAfterTask(taskId, num, isShowDlg, result);
        // A failed request (NetAide answers "" when offline) or a status other than 1 never
        // reaches onAfterTaskAction: the header or footer is closed here and the page stepped back.
        if(915 == taskId && (myRecordRoot == null || myRecordRoot.getStatus() != 1)){
            if (pageNub!=1){
                pageNub--;
                mHandler.sendEmptyMessage(1);
            }else {
                myRecordListview.setOnRefreshComplete();
            }
        }
    }

    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
        myRecordListview.setOnRefreshListener(this);// 下拉刷新加载
        myRecordListview.setOnLoadMoreListener(this);

        myRecordListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // The item title view's tag holds the record type as text and the picture view's
                 // tag holds the record bean; both are read from the tapped row. Type 0 is an
                 // activity, type 1 is travel, and any other value does nothing.
                 int type=Integer.parseInt(view.findViewById(R.id.myRecordItemTitle).getTag().toString());
                 switch (type){
                     case 0://活动
                         MyActivityRecordInfoBean activityRecordInfoBean= (MyActivityRecordInfoBean) view.findViewById(R.id.recordPicImg).getTag();
                         Intent intentact=new Intent(MyRecordActivity.this,WebActivity.class);
                         intentact.putExtra("Title",activityRecordInfoBean.getActivity_name());
                         intentact.putExtra("WebUrl",ActivityUrl);
                         // Both branches send Type 1, and both pass the record id under the key
                         // "activityId", even for travel.
                         intentact.putExtra("Type",1);
                         intentact.putExtra("activityId",activityRecordInfoBean.getActivity_id());
                         startActivity(intentact);
                         break;
                     case 1://旅行
                         MyTravelRecordBean travelRecordBean= (MyTravelRecordBean) view.findViewById(R.id.recordPicImg).getTag();
                         Intent intentact1=new Intent(MyRecordActivity.this,WebActivity.class);
                         intentact1.putExtra("Title",travelRecordBean.getTravel_name());
                         intentact1.putExtra("WebUrl",TraveUrl);
                         intentact1.putExtra("Type",1);
                         intentact1.putExtra("activityId",travelRecordBean.getTravel_id());
                         startActivity(intentact1);
                         break;
                 }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.titleReturnImgBtn:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        JsonBaseBean jsonBaseBean=null;
        if(915 == taskId){
            myRecordRoot= JsonUtils.getJsonBean(this, json, MyRecordRoot.class);
            jsonBaseBean=myRecordRoot;
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if(915 == taskId){
            if (myRecordRoot!=null && myRecordRoot.getStatus()==1){
                // Later pages add only activity records through addMyData. The travel list and
                // both URLs keep their page-1 values.
                if (pageNub!=1){
                    for (int o=0;o<myRecordRoot.getData().getActivityRecordPage().getResult().size();o++){
                        myRecordAdaper.addMyData(myRecordRoot.getData().getActivityRecordPage().getResult().get(o));
                    }
                    myRecordAdaper.notifyDataSetChanged();
                    mHandler.sendEmptyMessage(1);
                    return;
                }

                // Page 1, whether first load or refresh, replaces the adapter, so any appended
                // pages are discarded and paging starts over.
                myRecordAdaper=new MyRecordAdaper(this,myRecordRoot.getData().getTravelRecordList(),myRecordRoot.getData().getActivityRecordPage().getResult());
                myRecordListview.setAdapter(myRecordAdaper);
                TraveUrl=myRecordRoot.getData().getTraUrl();
                ActivityUrl=myRecordRoot.getData().getActUrl();
                totalPage= myRecordRoot.getData().getActivityRecordPage().getTotalPageCount();
                // The empty hint shows only when both the travel list and the first activity page
                // are empty; otherwise the list is shown again.
                if (myRecordRoot.getData().getTravelRecordList().size()==0 && myRecordRoot.getData().getActivityRecordPage().getResult().size()==0){
                    hollowHintTextview.setText("还没有活动哦！");
                    myRecordHollowRay.setVisibility(View.VISIBLE);
                    myRecordListview.setVisibility(View.GONE);
                }else {
                    myRecordHollowRay.setVisibility(View.GONE);
                    myRecordListview.setVisibility(View.VISIBLE);
                }
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    // 返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Held-key repeats are ignored, so one press finishes once; every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }


    @Override
    public void onRefresh() {
        // Waits 2 seconds on a worker thread, then posts the reset and request to the main thread.
        // pageNub is therefore changed only there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pageNub=1;
                            doHandlerTask(915);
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pageNub++;
                            // For example, with totalPage 3 and pageNub at 3, the cursor becomes
                            // 4, fails the check and goes back to 3. The footer is closed without
                            // a request.
                            if (pageNub>totalPage || totalPage==0){
                                pageNub--;
                                mHandler.sendEmptyMessage(1);
                                return;
                            }
                            doHandlerTask(915);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
