/*
 * Shows the want-to-buy listings (idle_type 0) of the user whose id is stored under user_id, in a
 * pull-to-refresh list fed ten at a time from the idle/query/myIdle endpoint. First creation,
 * pulling down, and returning with MyApplication.delete_XiajiaFlag set all run task 607, which
 * fetches page 1 and replaces both the list and its adapter. Pulling up runs task 624, which
 * fetches the page held in moreCount and appends it to the same list. The activity passes itself
 * to TAsyncTask as the listener, and each hook branches on the task id. moreCount is shared across
 * the hooks: it is raised before a 624 request, reset to 1 by a 607 request, and lowered again
 * when a 624 response is not status 1.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.xzwp.MyXzResultsBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.LongtoDateUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.RefreshlvUtils;
import com.ralverio.cn.svse.tongfang.utils.SetRefreshTextUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.xzpage.MyXzPageAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的求购信息列表
 */
public class MyQiuGouActivtiy extends Activity implements ApiInfo,AsyncTaskListener {
	/**
	 * Its adapter is replaced after each successful first-page load, but a page appended by 624
	 * only triggers a notify on the existing adapter.
	 */
	private PullToRefreshListView myListView;
	/**
	 * Replaced by a new instance on each 607 result and appended to on 624, so the adapter has to
	 * be rebuilt whenever the instance changes.
	 */
	private List<MyXzResultsBean> myXzResultdBeanList;
	private MyXzPageAdapter myXzPageAdapter;
	private Context mContext;
	/**
	 * Example: after a 607 load it is 1; a pull-up raises it to 2 and requests currentPageNum=2;
	 * if that response fails it drops back to 1.
	 */
	private int moreCount = 1;//加载更多数据时pageNumver变化
	/**
	 * Sent as the userCookieId parameter on every request; it is the empty string when no user_id
	 * has been saved.
	 */
	private String userCookieId;
	private View loading_ll;
	private TextView textView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymake_items_message);
		MyApplication.updataActivityList.add(this);
		mContext = this;
		SharedPreferences sp = getSharedPreferences("eogo", MODE_PRIVATE);
		userCookieId = sp.getString("user_id", "");
		TextView toptitle = (TextView) findViewById(R.id.titletext);
		toptitle.setText("我的求购");
		// The list must exist before initdata builds the first adapter over it.
		myXzResultdBeanList = new ArrayList<MyXzResultsBean>();
		ininView();
		initdata();
	}
	@Override
	protected void onResume() {
		System.out.println("进入这个方法");
		super.onResume();
		// The adapter is created in onCreate, so this guard only skips the reload when initdata
		// has not run.
		if(myXzPageAdapter != null)
		{
			System.out.println("执行myXzPageAdapter.notifyDataSetChanged();");
			if(MyApplication.delete_XiajiaFlag == true)
			{
				// The flag is cleared before the reload, so each time it is set it causes only one
				// first-page fetch.
				MyApplication.delete_XiajiaFlag = false;
			    doHandlerTask(607);
			}
		}
	}
	/**
	 * 执行异步任务
	 * @param taskid
	 */
	protected void doHandlerTask(int taskid)
	{
		TAsyncTask task =new TAsyncTask(this);
		task.setTaskID(taskid);
		task.execute();
	}
	private void ininView() {
		View tv_left_return = findViewById(R.id.tv_left_return);
		loading_ll = findViewById(R.id.loading_ll);
		textView = (TextView) findViewById(R.id.textview);
		tv_left_return.setVisibility(View.VISIBLE);
		tv_left_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}



	private void initdata() {
		// Requests page 1 before the adapter exists; the adapter starts over the empty list and is
		// swapped once the result arrives.
		doHandlerTask(607);
        myXzPageAdapter = new MyXzPageAdapter(MyQiuGouActivtiy.this, myXzResultdBeanList);
		myListView = (PullToRefreshListView) findViewById(R.id.order_listview);
		myListView.setAdapter(myXzPageAdapter);
		RefreshlvUtils.set(myListView, mContext);
		// OnRefreshListener2 reports pull-down and pull-up separately, so each gesture maps to its
		// own task id.
		myListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//下拉刷新
				doHandlerTask(607);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//上拉加载
				doHandlerTask(624);
			}
		});
	}


	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		//下拉刷新时显示加载中
		if(607 == taskId){
			loading_ll.setVisibility(View.VISIBLE);
		}
		// The page number is raised here, before onTask reads it to build the request.
		if(624 == taskId){
			//上拉加载计算加载多少页
			moreCount += 1;
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String result = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		//下拉刷新第一页数据
		if(607 == taskId){
			// A first-page fetch resets paging, so the next pull-up asks for page 2.
			moreCount = 1;
			httpArgs.put("pageSize", "10");
			httpArgs.put("currentPageNum", "1");
			httpArgs.put("idle_type","0");
			httpArgs.put("userCookieId",userCookieId);
			result = NetAide.getJsonByPara(httpArgs,"idle/query/myIdle");
		}
		//上拉加载
		if(624 == taskId){
			httpArgs.put("pageSize", "10");
			// moreCount was already raised in onBeforeTask for this task.
			httpArgs.put("currentPageNum", moreCount+"");
			httpArgs.put("idle_type","0");
			httpArgs.put("userCookieId",userCookieId);
			result = NetAide.getJsonByPara(httpArgs,"idle/query/myIdle");
		}
		// Null when taskId is neither 607 nor 624.
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		//下拉刷新执行在此方法
		if(607 == taskId){
			JSONObject dataJson = null;
			boolean flag = false;
			try {
				if(result != null){
					dataJson = new JSONObject((String) result);
					int status = dataJson.getInt("status");
					if(1 == status){
						flag = true;
						loading_ll.setVisibility(View.GONE);
					}
				}else{
					// A null result leaves flag false, so control falls through to the failure
					// branch below.
					ToastUtil.showShortToast(this, "网络不给力");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// flag is true only when the body parses and status is 1. Any other status, or a parse
			// failure, ends in jsonErrorProcess. In those cases the list is left untouched and the
			// refresh is ended.
			if (flag) {
				try {
					JSONObject data = dataJson.getJSONObject("data");
					int totalCount = data.getInt("totalCount");
					JSONArray  jsonResult=data.getJSONArray("result");
					System.out.println("jsonResult.length()====="+jsonResult.length());
					// An empty first page sets the pull-down (start) label to "no more data",
					// while the pull-up (end) label is always reset to "loading..." so paging can
					// resume.
					if(jsonResult.length() == 0){
						SpannableString styledText = SetRefreshTextUtils.setText("没有更多数据", mContext);
						myListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(styledText);
					}
					SpannableString styledText = SetRefreshTextUtils.setText("正在加载...", mContext);
					myListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(styledText);
					// A fresh list replaces the old one instead of clearing it; this is why a new
					// adapter is built at the end.
					myXzResultdBeanList = new ArrayList<MyXzResultsBean>();
					for(int i=0; i<jsonResult.length(); i++){
						System.out.println("======="+jsonResult.getJSONObject(i).getInt("idle_id"));
						MyXzResultsBean myXzResult = new MyXzResultsBean();
						myXzResult.setIdle_id(jsonResult.getJSONObject(i).getInt("idle_id"));
						myXzResult.setTitle(jsonResult.getJSONObject(i).getString("title"));
						myXzResult.setPic_default(jsonResult.getJSONObject(i).getString("pic_default"));
						myXzResult.setPrice(jsonResult.getJSONObject(i).getDouble("price"));
						myXzResult.setProvince_name(jsonResult.getJSONObject(i).getString("province_name"));
						myXzResult.setCity_name(jsonResult.getJSONObject(i).getString("city_name"));
						myXzResult.setRegion_name(jsonResult.getJSONObject(i).getString("region_name"));
						// data_time arrives as a long and is stored as the string LongtoDateUtils
						// produces.
						long dat_time=jsonResult.getJSONObject(i).getLong("data_time");
						System.out.println("日期"+LongtoDateUtils.longToDate(dat_time));

						String data_timetime = LongtoDateUtils.longToDate(dat_time);
						myXzResult.setData_time(data_timetime);
						myXzResult.setDescription(jsonResult.getJSONObject(i).getString("description"));
						myXzResult.setStatus_str(jsonResult.getJSONObject(i).getString("status_str"));
						myXzResultdBeanList.add(myXzResult);
					}
					// The empty-state hint follows the server's totalCount, not the length of this
					// page.
					if(totalCount == 0){
						textView.setText("还没有我的求购哦~\n赶紧发布吧！");
						textView.setVisibility(View.VISIBLE);
					}else{
						textView.setVisibility(View.GONE);
					}
					// The new adapter is set on the view so that it shows the list instance just
					// built.
					myXzPageAdapter = new MyXzPageAdapter(MyQiuGouActivtiy.this, myXzResultdBeanList);
					myXzPageAdapter.notifyDataSetChanged();
					myListView.setAdapter(myXzPageAdapter);
					myListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					// If parsing fails inside the loop, the adapter shows the partly filled new
					// list; if it fails earlier, it shows the previous list.
					myXzPageAdapter = new MyXzPageAdapter(MyQiuGouActivtiy.this, myXzResultdBeanList);
					myListView.setAdapter(myXzPageAdapter);
					myListView.onRefreshComplete();
				}
			}else{
				loading_ll.setVisibility(View.GONE);
				myListView.onRefreshComplete();
				jsonErrorProcess();
			}
		}

		//上拉加载
		if(624 == taskId){
			// Same parsing as 607, but rows are appended to the current list and the existing
			// adapter is kept.
			JSONObject dataJson = null;
			boolean flag = false;
			try {
				if(result != null){
					dataJson = new JSONObject((String) result);
					int status = dataJson.getInt("status");
					if(1 == status){
						flag = true;
						loading_ll.setVisibility(View.GONE);
					}
				}else{
					ToastUtil.showShortToast(this, "网络不给力");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (flag) {
				try {
					JSONObject data = dataJson.getJSONObject("data");
					int totalCount = data.getInt("totalCount");
					JSONArray  jsonResult=data.getJSONArray("result");
					System.out.println("jsonResult.length()====="+jsonResult.length());
					// An empty page means the end is reached, so the pull-up label changes to "no
					// more data"; moreCount stays raised.
					if(jsonResult.length() == 0){
						SpannableString styledText = SetRefreshTextUtils.setText("没有更多数据", mContext);
						myListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(styledText);
					}
					for(int i=0; i<jsonResult.length(); i++){
						System.out.println("======="+jsonResult.getJSONObject(i).getInt("idle_id"));
						MyXzResultsBean myXzResult = new MyXzResultsBean();
						myXzResult.setIdle_id(jsonResult.getJSONObject(i).getInt("idle_id"));
						myXzResult.setTitle(jsonResult.getJSONObject(i).getString("title"));
						myXzResult.setPic_default(jsonResult.getJSONObject(i).getString("pic_default"));
						myXzResult.setPrice(jsonResult.getJSONObject(i).getDouble("price"));
						System.out.println("省份的名称："+jsonResult.getJSONObject(i).getString("province_name"));
						myXzResult.setProvince_name(jsonResult.getJSONObject(i).getString("province_name"));
						myXzResult.setCity_name(jsonResult.getJSONObject(i).getString("city_name"));
						myXzResult.setRegion_name(jsonResult.getJSONObject(i).getString("region_name"));
						long dat_time=jsonResult.getJSONObject(i).getLong("data_time");
						System.out.println("日期" + LongtoDateUtils.longToDate(dat_time));

						String data_timetime = LongtoDateUtils.longToDate(dat_time);
						myXzResult.setData_time(data_timetime);
						myXzResult.setDescription(jsonResult.getJSONObject(i).getString("description"));
						myXzResult.setStatus_str(jsonResult.getJSONObject(i).getString("status_str"));
						myXzResultdBeanList.add(myXzResult);
					}
					if(totalCount == 0){
						textView.setText("还没有我的求购哦~\n赶紧发布吧！");
						textView.setVisibility(View.VISIBLE);
					}else{
						textView.setVisibility(View.GONE);
					}
					// Notifying is enough here because the adapter already holds this list
					// instance.
					myXzPageAdapter.notifyDataSetChanged();
					myListView.onRefreshComplete();
				} catch (JSONException e) {
					// A parse failure keeps moreCount raised, and any rows added before the
					// failure stay in the list.
					e.printStackTrace();
					myXzPageAdapter.notifyDataSetChanged();
					myListView.onRefreshComplete();
				}
			}else{
				// Undoes the increment from onBeforeTask, so the next pull-up asks for the same
				// page again.
				moreCount -= 1;
				myListView.onRefreshComplete();
				jsonErrorProcess();
			}
		}
	}

	/**
	 * Empty here; both failure branches call it after ending the refresh, and because it is
	 * protected a subclass can override it.
	 */
	protected void jsonErrorProcess() {
	}



	/**
	 * The body is empty, so this hook neither hides loading_ll nor ends the refresh.
	 */
	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {


	}

}
