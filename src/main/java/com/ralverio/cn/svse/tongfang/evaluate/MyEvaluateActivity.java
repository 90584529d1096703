/*
 * Lists the current user's own reviews in a pull-to-refresh list with two tabs, all reviews and
 * follow-up reviews, and a half-screen-wide underline that slides under the selected tab. Tasks
 * are integer ids passed to doHandlerTask: 911 and 914 load page 1 of the all and follow-up tabs,
 * while 916 and 917 load their next page. onTask sends the request, onAfterTaskGetBean parses it
 * into myCommentBean, and onAfterTaskAction either replaces the adapter or extends its list.
 * cuurrentFlag holds the selected tab and chooses the ids that clicks and pull gestures use. The
 * two page counters are raised in onBeforeTask, reset by first-page tasks and lowered again in
 * onTaskError.
 */
package com.ralverio.cn.svse.tongfang.evaluate;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.mycomment.MyCommentBean;
import com.ralverio.cn.svse.tongfang.bean.mycomment.MyCommentDataBean;
import com.ralverio.cn.svse.tongfang.bean.mycomment.MyCommentDataResultBean;
import com.ralverio.cn.svse.tongfang.evaluate.adapter.MyCommentAdapter;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.RefreshlvUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 我的评价界面
 */
public class MyEvaluateActivity extends CommonBaseActivity {

    /**
     * The last page number requested for each tab, 10 rows per page; first-page tasks set it back
     * to 1.
     */
    private int moreCountAll=1;//全部
    private int moreCountRep=1;//追评
    @TAInjectView(id = R.id.all_my_evaluate)
    public TextView all_my_evaluate;
    @TAInjectView(id = R.id.rep_my_evaluate)
    public TextView rep_my_evaluate;
    @TAInjectView(id = R.id.button_left)
    public TextView button_left;
    @TAInjectView(id = R.id.lv_my_evaluate)
    public PullToRefreshListView lv_my_evaluate;
    @TAInjectView(id = R.id.titletext)
    public TextView titletext;
    @TAInjectView(id = R.id.split_line)
    public View split_line;
    private MyCommentBean myCommentBean;
    private List<MyCommentDataResultBean> myCommentDataResultBeanList;
    private MyCommentAdapter adapter;
    /**
     * Picks the ids that clicks and pulls use: 911 and 916 for 0, 914 and 917 for 1.
     */
    private int cuurrentFlag=0;//当前界面 0为全部，1为追评
    private Animation translateOut;
    /**
     * Half the screen width in pixels once initView has run; it is both the underline's width and
     * the distance the underline slides.
     */
    private int width;
    @TAInjectView(id=R.id.loading_ll)
    public LinearLayout loading_ll;
    /**
     * 绑定的布局文件
     *
     * @return R.layout.activity_my_evaluate
     */
    @Override
    public int setLayoutId() {
        return R.layout.activity_my_evaluate;
    }

    /**
     * 初始化标题和分割线宽度
     */
    @Override
    public void initView() {
        button_left.setVisibility(View.VISIBLE);
        titletext.setText("我的评价");

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  //得到宽度

        System.out.println(width);
        // For example, a 1080 px wide screen gives a 540 px underline covering one of the two
        // tabs.
        width  /= 2;
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width,1);
        split_line.setLayoutParams(llp);

    }
    /**
     * 加载全部评价
     */
    @Override
    public void initDataAfter() {
        // The first load is the all tab, which matches the starting cuurrentFlag of 0.
        doHandlerTask(911);
    }

    /**
     * 设置刷新列表
     */
    @Override
    public void initDataBefore() {
        RefreshlvUtils.set(lv_my_evaluate, mContext);
    }

    /**
     * 设置界面上button或者其他的方法
     */
    @Override
    public void setViewAction() {
        all_my_evaluate.setOnClickListener(this);
        rep_my_evaluate.setOnClickListener(this);
        lv_my_evaluate.setRefreshing();
        lv_my_evaluate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                                @Override
                                                public void onPullDownToRefresh(
                                                        PullToRefreshBase<ListView> refreshView) {
                                                    // Pull-down reloads page 1 of the selected tab, and
                                                    // pull-up asks for its next page.
                                                    if (cuurrentFlag==0) {
                                                        doHandlerTask(911);
                                                    }
                                                    if (cuurrentFlag==1){
                                                        doHandlerTask(914);
                                                    }
                                                }

                                                @Override
                                                public void onPullUpToRefresh(
                                                        PullToRefreshBase<ListView> refreshView) {
                                                    if (cuurrentFlag==0){
                                                        doHandlerTask(916);
                                                    }
                                                    if (cuurrentFlag==1){
                                                        doHandlerTask(917);
                                                    }
                                                }
                                            }

        );
    }

    /**
     * 根据id标识做网络请求前的操作
     */
    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Raising the counter before onTask makes the load-more request send the next page: after
        // page 1, moreCountRep becomes 2 and task 917 sends currentPageNum "2".
        loading_ll.setVisibility(View.VISIBLE);
        //上拉加载更多时自增对应的页数
        if(916==taskId){
            moreCountAll +=1;
        }
        if(917==taskId){
            moreCountRep +=1;
        }
    }

    /**
     * 根据id标识执行网络请求
     */
    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String commentStr=null;
        //全部评价
        if(911==taskId){
            // Resetting here means the next pull-up after a reload asks for page 2.
            moreCountAll=1;
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("pageSize", "10");
            args.put("currentPageNum", "1");
            // commenttype 0 selects all reviews and 1 selects follow-ups. keyword is sent empty,
            // and the user is identified by Utils.getUserId.
            args.put("commenttype", "0");
            args.put("keyword", "");
            args.put("userCookieId", Utils.getUserId(mContext));
            commentStr=NetAide.getJsonByPara(args, "myComment/query/myComment");
        }
        if(916==taskId){
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("pageSize", "10");
            args.put("currentPageNum", moreCountAll+"");
            args.put("commenttype", "0");
            args.put("keyword", "");
            args.put("userCookieId", Utils.getUserId(mContext));
            commentStr=NetAide.getJsonByPara(args, "myComment/query/myComment");
        }
        //追评
        if(914==taskId){
            moreCountRep=1;
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("pageSize", "10");
            args.put("currentPageNum", "1");
            args.put("commenttype", "1");
            args.put("keyword", "");
            args.put("userCookieId", Utils.getUserId(mContext));
            commentStr=NetAide.getJsonByPara(args, "myComment/query/myComment");
        }
        if(917==taskId){
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("pageSize", "10");
            args.put("currentPageNum", moreCountRep+"");
            args.put("commenttype", "1");
            args.put("keyword", "");
            args.put("userCookieId", Utils.getUserId(mContext));
            commentStr=NetAide.getJsonByPara(args, "myComment/query/myComment");
        }
        // Null is returned for any id not handled above; otherwise the raw reply becomes the json
        // argument of onAfterTaskGetBean.
        return commentStr;
    }

    /**
     * 根据id标识网络请求出现异常
     */
    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        loading_ll.setVisibility(View.GONE);
        lv_my_evaluate.onRefreshComplete();
        // Undoes the raise from onBeforeTask so the same page is asked for again. This also runs
        // when onAfterTaskGetBean reports a bad reply with a null exception.
        if(916==taskId){
            moreCountAll -=1;
        }
        if(917==taskId){
            moreCountRep -=1;
        }
    }

    /**
     * view点击之后的操作
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all_my_evaluate:
                // The underline only animates when the tab actually changes: it slides from x =
                // width back to 0 over 1000 ms. setFillAfter keeps it at the end position once the
                // animation stops.
                if (cuurrentFlag!=0) {
                    translateOut = new TranslateAnimation(width, 0, 0, 0);
                    translateOut.setDuration(1000);
                    translateOut.setFillAfter(true);
                    split_line.startAnimation(translateOut);
                }
                all_my_evaluate.setTextColor(getResources().getColor(R.color.origin4));
                rep_my_evaluate.setTextColor(getResources().getColor(R.color.black2));
                // Colours are set and page 1 reloaded even when the selected tab is clicked again.
                cuurrentFlag=0;
                doHandlerTask(911);
                break;
            case R.id.rep_my_evaluate:
                if (cuurrentFlag!=1) {
                    // The move to the follow-up tab slides the underline from 0 to width over 700
                    // ms.
                    Animation translateIn = new TranslateAnimation(0, width, 0, 0);
                    translateIn.setDuration(700);
                    translateIn.setFillAfter(true);
                    split_line.startAnimation(translateIn);
                }
                rep_my_evaluate.setTextColor(getResources().getColor(R.color.origin4));
                all_my_evaluate.setTextColor(getResources().getColor(R.color.black2));
                cuurrentFlag=1;
                doHandlerTask(914);
                break;
            default:break;
        }
    }

    /**
     * 把json信息对应成javabean,执行onTask获取信息之后
     */
    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        JsonBaseBean jsonBaseBean=null;
        if (911==taskId||914==taskId
                ||916==taskId||917==taskId) {
            // The loading layout is hidden only for the four list ids.
            loading_ll.setVisibility(View.GONE);
            myCommentBean = JsonUtils.getJsonBean(mContext, json, MyCommentBean.class);
            jsonBaseBean=myCommentBean;
            // 请求失败（NetAide 出错时返回空串，不抛异常）按出错处理
            if (myCommentBean == null || myCommentBean.getStatus() != 1) {
                // A missing bean or a status other than 1 goes through onTaskError, which ends the
                // refresh and rolls back a load-more counter.
                onTaskError(taskId, 0, false, null);
            }
        }
        return jsonBaseBean;
    }

    /**
     * 执行完onAfterTaskGetBean之后更新列表
     */
    @Override
    public void onAfterTaskAction(int taskId) {
        lv_my_evaluate.onRefreshComplete();
        if (911==taskId||914==taskId) {

            // With no data, the earlier adapter and list stay on screen unchanged.
            if (myCommentBean.getData() == null) {
                return;
            }
            myCommentDataResultBeanList = myCommentBean.getData().getResult();
            adapter = new MyCommentAdapter(mContext,myCommentDataResultBeanList);
            //设置分割线
            split_line.setVisibility(View.VISIBLE);

            // Each first-page result measures the screen again and resets the underline to half
            // its width before the new adapter is set.
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            width = metric.widthPixels;  //得到宽度

            System.out.println(width);
            width  /= 2;
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width,1);
            split_line.setLayoutParams(llp);

            lv_my_evaluate.setAdapter(adapter);
        }
        if (916==taskId||917==taskId) {
            // Pages are appended to the list behind the current adapter. An empty page shows the
            // no-more-data toast and adds nothing.
            MyCommentDataBean data = myCommentBean.getData();
            if (data != null) {
                //提示无更多数据
                if(myCommentBean.getData().getResult().size()==0){
                    ToastUtil.showShortToast(mContext, "没有更多数据");
                }
                List<MyCommentDataResultBean> commentA = myCommentBean.getData().getResult();
                for (MyCommentDataResultBean bean : commentA){
                    myCommentDataResultBeanList.add(bean);
                }
                // The existing adapter is notified instead of being rebuilt, so rows already
                // loaded stay in place.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        System.out.println("进入onresume");
        super.onResume();
        // Reloads only after a list has been shown and when MyApplication.updateAnonymous is set.
        // The flag is cleared first so each set causes one reload. The first-page task of the
        // selected tab runs, while cuurrentFlag and the tab colours stay as they were.
        if(adapter!=null){
            System.out.println("进入adapter不等于null");
            if(MyApplication.updateAnonymous){
                System.out.println("进入匿名");
                MyApplication.updateAnonymous=false;
                doHandlerTask(cuurrentFlag==1 ? 914 : 911);
            }

        }


    }
}
