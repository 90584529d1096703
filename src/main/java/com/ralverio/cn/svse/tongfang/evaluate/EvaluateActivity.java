/*
 * Shows one product's reviews in a pull-to-refresh list with four filter tabs (all, good, middle,
 * bad) and a review count on three of the tab labels. Each request is an integer task id passed to
 * doHandlerTask. onTask builds the HTTP call for that id, onAfterTaskGetBean parses the reply
 * string into a bean, and onAfterTaskAction updates the views from that bean. onBeforeTask and
 * onTaskError show or hide the loading layout and move the per-tab page counters. The field flag
 * records the selected tab and decides which id a pull-down (first page) or pull-up (next page)
 * sends. The beans commentCountBean and commentBean carry each parsed reply from the parse step to
 * the display step.
 */
package com.ralverio.cn.svse.tongfang.evaluate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.comment.CommentBean;
import com.ralverio.cn.svse.tongfang.bean.comment.CommentCountBean;
import com.ralverio.cn.svse.tongfang.bean.comment.CommentDataBean;
import com.ralverio.cn.svse.tongfang.bean.comment.CommentDataResultBean;
import com.ralverio.cn.svse.tongfang.evaluate.adapter.CommentAdapter;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.RefreshlvUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class EvaluateActivity extends CommonBaseActivity {
    /**
     * Filled only by the parse of task 913; onAfterTaskAction reads its data for the tab labels
     * when the same id finishes.
     */
    private CommentCountBean commentCountBean;
    /**
     * Holds the latest parsed reply of any of the eight list tasks; onAfterTaskAction reads it for
     * the same task id right after it is parsed.
     */
    private CommentBean commentBean;
    @TAInjectView(id = R.id.button_left)
    public TextView button_left;
    @TAInjectView(id = R.id.evaluate_listview)
    public PullToRefreshListView evaluate_listview;
    @TAInjectView(id = R.id.all)
    public TextView all;
    @TAInjectView(id = R.id.good)
    public TextView good;
    @TAInjectView(id = R.id.middle)
    public TextView middle;
    @TAInjectView(id = R.id.bad)
    public TextView bad;
    /**
     * Rows behind the current adapter: replaced by each first-page result, and load-more pages are
     * appended to this same list object.
     */
    private List<CommentDataResultBean> commentList;
    private CommentAdapter adapter;
    @TAInjectView(id = R.id.titletext)
    public TextView titletext;
    /**
     * Each tab has its own counter holding the last page number requested, 20 rows per page;
     * first-page tasks set it back to 1.
     */
    private int moreCountAll=1;//全部
    private int moreCountGood=1;//好评
    private int moreCountMiddle=1;//中评
    private int moreCountBad=1;//差评
    /**
     * The task ids follow from this value: first page is 907 + flag (907 to 910), next page is 918
     * + flag (918 to 921).
     */
    private int flag=0;//当前点击获取评价的标志 0为全部，1为好评，2为中评，3为差评
    @TAInjectView(id=R.id.loading_ll)
    public LinearLayout loading_ll;
    private String goods_id;//商品详情页传入的商品id
    @Override
    public int setLayoutId() {
        return R.layout.activity_evaluate_all;
    }

    @Override
    public void initView() {
        button_left.setVisibility(View.VISIBLE);
        titletext.setText("全部评价");
    }

    @Override
    public void initDataAfter() {
        RefreshlvUtils.set(evaluate_listview, mContext);
        // The counts and the first page of all reviews are requested at start; flag starts at 0,
        // so 907 matches the highlighted "all" tab.
        doHandlerTask(913);
        doHandlerTask(907);
    }

    @Override
    public void initDataBefore() {
        // getIntExtra gives 0 when "GoodsID" is absent, so every request then sends goods_id "0".
        goods_id = getIntent().getIntExtra("GoodsID", 0) + "";
        loading_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void setViewAction() {
        all.setOnClickListener(this);
        good.setOnClickListener(this);
        middle.setOnClickListener(this);
        bad.setOnClickListener(this);
        // Pull-down reloads page 1 of the selected tab and pull-up asks for its next page; only
        // the branch matching flag runs.
        evaluate_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                                   @Override
                                                   public void onPullDownToRefresh(
                                                           PullToRefreshBase<ListView> refreshView) {
                                                       //刷新事件
                                                       if (flag==0) {
                                                           doHandlerTask(907);
                                                       }
                                                       if (flag==1){
                                                           doHandlerTask(908);
                                                       }
                                                       if (flag==2){
                                                           doHandlerTask(909);
                                                       }
                                                       if (flag==3){
                                                           doHandlerTask(910);
                                                       }

                                                   }

                                                   @Override
                                                   public void onPullUpToRefresh(
                                                           PullToRefreshBase<ListView> refreshView) {
                                                       if (flag==0){
                                                           doHandlerTask(918);
                                                       }
                                                       if (flag==1){
                                                           doHandlerTask(919);
                                                       }

                                                       if (flag==2){
                                                           doHandlerTask(920);
                                                       }
                                                       if (flag==3){
                                                           doHandlerTask(921);
                                                       }
                                                   }
                                               }

        );

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // The loading layout appears for every task. The load-more ids also raise their tab's
        // counter here, before onTask reads it: after page 1, moreCountAll is 1; a pull-up makes
        // it 2, and task 918 sends currentPageNum "2".
        loading_ll.setVisibility(View.VISIBLE);
        //上拉加载更多时自增对应的页数
        if(918==taskId){
            moreCountAll +=1;
        }
        if(919==taskId){
            moreCountGood +=1;
        }
        if(920==taskId){
            moreCountMiddle +=1;
        }
        if(921==taskId){
            moreCountBad +=1;
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String commentStr=null;
        //评价数量
        if(913==taskId){
            // The counts request sends only goods_id; its reply is parsed as CommentCountBean.
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("goods_id", goods_id);
            commentStr=NetAide.getJsonByPara(args, "comment/query/countInfo");
        }
        //全部评价
        if(907==taskId){
            // Resetting here means a refresh or tab switch makes the next pull-up request page 2
            // again.
            moreCountAll=1;
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("goods_id", goods_id);
            args.put("pageSize", "20");
            args.put("currentPageNum", "1");
            // score_rank selects the filter: 0 for all, 3 for good, 2 for middle and 1 for bad,
            // matching flag values 0, 1, 2 and 3.
            args.put("score_rank", "0");
            commentStr=NetAide.getJsonByPara(args, "comment/query/list");
        }
        if(918==taskId){
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("goods_id", goods_id);
            args.put("pageSize", "20");
            // Sends the counter that onBeforeTask has already raised for this load-more.
            args.put("currentPageNum", moreCountAll+"");
            args.put("score_rank", "0");
            commentStr=NetAide.getJsonByPara(args, "comment/query/list");
        }
        //好评
        if(908==taskId){
            moreCountGood=1;
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("goods_id", goods_id);
            args.put("pageSize", "20");
            args.put("currentPageNum", "1");
            args.put("score_rank", "3");
            commentStr=NetAide.getJsonByPara(args, "comment/query/list");
        }
        if(919==taskId){
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("goods_id", goods_id);
            args.put("pageSize", "20");
            args.put("currentPageNum", moreCountGood+"");
            args.put("score_rank", "3");
            commentStr=NetAide.getJsonByPara(args, "comment/query/list");
        }
        //中评
        if(909==taskId){
            moreCountMiddle=1;
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("goods_id", goods_id);
            args.put("pageSize", "20");
            args.put("currentPageNum", "1");
            args.put("score_rank", "2");
            commentStr=NetAide.getJsonByPara(args, "comment/query/list");
        }
        if(920==taskId){
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("goods_id", goods_id);
            args.put("pageSize", "20");
            args.put("currentPageNum", moreCountMiddle+"");
            args.put("score_rank", "2");
            commentStr=NetAide.getJsonByPara(args, "comment/query/list");
        }
        //差评
        if(910==taskId){
            moreCountBad=1;
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("goods_id", goods_id);
            args.put("pageSize", "20");
            args.put("currentPageNum", "1");
            args.put("score_rank", "1");
            commentStr=NetAide.getJsonByPara(args, "comment/query/list");
        }
        if(921==taskId){
            NetAide.HttpArgs args= new NetAide.HttpArgs();
            args.put("goods_id", goods_id);
            args.put("pageSize", "20");
            args.put("currentPageNum", moreCountBad+"");
            args.put("score_rank", "1");
            commentStr=NetAide.getJsonByPara(args, "comment/query/list");
        }
        // Returns the raw reply, which is later handed to onAfterTaskGetBean as json, or null for
        // an id none of the branches match.
        return commentStr;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
        loading_ll.setVisibility(View.GONE);
        // Ending the refresh lets the list take another pull gesture after a failure.
        evaluate_listview.onRefreshComplete();
        //上拉加载失败时回退对应的页数
        if(918==taskId){
            // Undoes the raise from onBeforeTask so a retry asks for the same page: a failed 918
            // with moreCountAll 3 drops it to 2, and the next pull-up raises it to 3 again. The
            // rollback also runs when onAfterTaskGetBean reports a bad reply.
            moreCountAll -=1;
        }
        if(919==taskId){
            moreCountGood -=1;
        }
        if(920==taskId){
            moreCountMiddle -=1;
        }
        if(921==taskId){
            moreCountBad -=1;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab sets flag, gives its own button the filled drawable and white text, resets the
        // other three to their unselected drawable and black1 text, then asks for page 1 of that
        // tab. The bad button's unselected drawable is a grey one, unlike good and middle.
        switch (v.getId()){
            case R.id.all://全部
                flag=0;
                all.setBackgroundResource(R.drawable.rec_btn_small_corner_origin4_full_drawable);
                good.setBackgroundResource(R.drawable.rec_btn_small_corner_middle_origin4_full_drawable);
                middle.setBackgroundResource(R.drawable.rec_btn_small_corner_middle_origin4_full_drawable);
                bad.setBackgroundResource(R.drawable.rec_btn_small_corner_bad_grey_full_drawable);
                all.setTextColor(getResources().getColor(R.color.white));
                good.setTextColor(getResources().getColor(R.color.black1));
                middle.setTextColor(getResources().getColor(R.color.black1));
                bad.setTextColor(getResources().getColor(R.color.black1));
                // Task 907 also resets moreCountAll to 1, so the list and counter restart
                // together.
                doHandlerTask(907);
                break;
            case R.id.good://好评
                flag=1;
                good.setBackgroundResource(R.drawable.rec_btn_small_corner_origin4_full_drawable);
                all.setBackgroundResource(R.drawable.rec_btn_small_corner_middle_origin4_full_drawable);
                middle.setBackgroundResource(R.drawable.rec_btn_small_corner_middle_origin4_full_drawable);
                bad.setBackgroundResource(R.drawable.rec_btn_small_corner_bad_grey_full_drawable);
                good.setTextColor(getResources().getColor(R.color.white));
                all.setTextColor(getResources().getColor(R.color.black1));
                middle.setTextColor(getResources().getColor(R.color.black1));
                bad.setTextColor(getResources().getColor(R.color.black1));
                doHandlerTask(908);
                break;
            case R.id.middle://中评
                flag=2;
                good.setBackgroundResource(R.drawable.rec_btn_small_corner_middle_origin4_full_drawable);
                all.setBackgroundResource(R.drawable.rec_btn_small_corner_middle_origin4_full_drawable);
                middle.setBackgroundResource(R.drawable.rec_btn_small_corner_origin4_full_drawable);
                bad.setBackgroundResource(R.drawable.rec_btn_small_corner_bad_grey_full_drawable);
                middle.setTextColor(getResources().getColor(R.color.white));
                all.setTextColor(getResources().getColor(R.color.black1));
                good.setTextColor(getResources().getColor(R.color.black1));
                bad.setTextColor(getResources().getColor(R.color.black1));
                doHandlerTask(909);
                break;
            case R.id.bad://差评
                flag=3;
                good.setBackgroundResource(R.drawable.rec_btn_small_corner_middle_origin4_full_drawable);
                all.setBackgroundResource(R.drawable.rec_btn_small_corner_middle_origin4_full_drawable);
                middle.setBackgroundResource(R.drawable.rec_btn_small_corner_middle_origin4_full_drawable);
                bad.setBackgroundResource(R.drawable.rec_btn_small_corner_origin4_full_drawable);
                bad.setTextColor(getResources().getColor(R.color.white));
                all.setTextColor(getResources().getColor(R.color.black1));
                middle.setTextColor(getResources().getColor(R.color.black1));
                good.setTextColor(getResources().getColor(R.color.black1));
                doHandlerTask(910);
                break;
            default:break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        // The loading layout is hidden as soon as any reply is parsed, whatever its status.
        loading_ll.setVisibility(View.GONE);
        JsonBaseBean jsonBaseBean=null;
        if (913==taskId){
            commentCountBean = JsonUtils.getJsonBean(EvaluateActivity.this, json, CommentCountBean.class);
            jsonBaseBean=commentCountBean;
        }
        // All eight list ids, first-page and load-more, share the CommentBean reply type.
        if (907==taskId||908==taskId
                ||909==taskId||910==taskId
                ||918==taskId||919==taskId
                ||920==taskId||921==taskId) {
            commentBean = JsonUtils.getJsonBean(EvaluateActivity.this, json, CommentBean.class);
            jsonBaseBean=commentBean;
            // 请求失败（NetAide 出错时返回空串，不抛异常）按出错处理
            if (commentBean == null || commentBean.getStatus() != 1) {
                // A missing bean or a status other than 1 goes through onTaskError with a null
                // exception. That hides the loading layout, ends the refresh and rolls back a
                // load-more page counter.
                onTaskError(taskId, 0, false, null);
            }
        }
        // Null is returned for any id that is neither 913 nor a list task.
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        // The refresh state is ended for every finished task, not only for list tasks.
        evaluate_listview.onRefreshComplete();
        if (913==taskId){
            // The three filtered tabs show their count in parentheses (a good_num of 12 gives
            // "好评(12)"), while the all tab keeps the plain label.
            int allnum = commentCountBean.getData().getAll_num();
            int goodnNum = commentCountBean.getData().getGood_num();
            int middleNum = commentCountBean.getData().getMiddle_num();
            int badNum = commentCountBean.getData().getBad_num();
            all.setText("全部");
            good.setText("好评("+goodnNum+")");
            middle.setText("中评("+middleNum+")");
            bad.setText("差评("+badNum+")");
        }
        if (907==taskId || 908==taskId
                ||909==taskId ||910==taskId) {
            // A new adapter is built over the reply list itself, so later load-more pages appended
            // to commentList show up in it.
            commentList = commentBean.getData().getResult();
            adapter = new CommentAdapter(mContext,commentList);
            evaluate_listview.setAdapter(adapter);
        }
        // taskId - 918 turns a load-more id back into a tab index. For example, 920 gives 2, which
        // matches flag only while the middle tab is selected. A page that arrives after the user
        // has switched tabs is therefore not appended to the other tab's list.
        if ((918==taskId||919==taskId
                ||920==taskId||921==taskId) && taskId-918==flag) {
            CommentDataBean data = commentBean.getData();
            if (data != null) {
                //提示无更多数据
                if(data.getResult().size()==0){
                    // An empty page means there are no further reviews; the toast is shown and the
                    // loop below appends nothing.
                    ToastUtil.showShortToast(mContext, "没有更多数据");
                }
                List<CommentDataResultBean> commentA = commentBean.getData().getResult();
                for (CommentDataResultBean bean : commentA){
                    commentList.add(bean);
                }
                // The existing adapter is told that its list grew instead of being replaced.
                adapter.notifyDataSetChanged();
            }
        }
    }

}
