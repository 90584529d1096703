/*
 * Shows the signed-in user's own transfer listings (idle_type 1) in a pull-to-refresh list,
 * fetched ten per page from idle/query/myIdle. Every load goes through doHandlerTask, which hands
 * a numbered task to TAsyncTask with this activity as listener: task 605 loads page one and
 * replaces the list, and task 623 appends the next page. onBeforeTask, onTask and onAfterTask
 * branch on that id and share two values: moreCount, the last requested page, and
 * myXzResultdBeanList, the rows shown. onResume reloads page one when the application-wide
 * delete_XiajiaFlag is set.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.content.Context;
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
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.xzpage.MyXzPageAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的转让
 */
public class MyZhuanRangReleaseActivtiy extends Activity implements ApiInfo,AsyncTaskListener {
	private PullToRefreshListView myListView;
	/**
	 * Loading indicator, shown when a page-one load starts and hidden when a response with status
	 * 1 arrives or the page-one load fails.
	 */
	private View loading_ll;
	private List<MyXzResultsBean>myXzResultdBeanList;//我的闲置数据源
	private MyXzPageAdapter myXzPageAdapter;
	/**
	 * Empty-state message, shown only when the server reports a totalCount of 0.
	 */
	private TextView textView;
	private Context mContext;
	private int moreCount=1;//我的转让的page值
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymake_items_message);
		mContext=this;
		MyApplication.updataActivityList.add(this);
		myXzResultdBeanList=new ArrayList<MyXzResultsBean>();
		// ininView runs first so that loading_ll and textView are bound before initdata starts the
		// first load, whose callbacks use them.
		ininView();
		initdata();
	}
	@Override
	protected void onResume() {
		System.out.println("进入这个方法");
		super.onResume();
		if(myXzPageAdapter!=null){
			System.out.println("执行myXzPageAdapter.notifyDataSetChanged();");
			// The flag is cleared before the task starts, so page one is reloaded once per raised
			// flag and a later onResume without a new flag does nothing.
			if(MyApplication.delete_XiajiaFlag){
				MyApplication.delete_XiajiaFlag=false;
				doHandlerTask(605);
			}
			
		}
	}
	/**
	 * 任务线程
	 */
	protected void doHandlerTask(int taskID) {
		// Tags the task with the id that onBeforeTask, onTask and onAfterTask branch on; an id
		// none of them checks does nothing there.
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	}
	private void ininView(){
		View tv_left_return= findViewById(R.id.tv_left_return);
		loading_ll=findViewById(R.id.loading_ll);
		textView = (TextView) findViewById(R.id.textview);
		tv_left_return.setVisibility(View.VISIBLE);
		tv_left_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	private void initdata(){
	/**
	 * 初始化数据
	 */
		doHandlerTask(605);
		// The list and adapter start empty; a successful task 605 builds a new list and a new
		// adapter and sets them on the view once page one arrives.
		myXzPageAdapter=new MyXzPageAdapter(MyZhuanRangReleaseActivtiy.this, myXzResultdBeanList);
		myListView = (PullToRefreshListView) findViewById(R.id.order_listview);
		myListView.setAdapter(myXzPageAdapter);
		RefreshlvUtils.set(myListView, mContext);
		// Pulling down reloads page one (605); pulling up fetches the next page (623).
		myListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				doHandlerTask(605);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				doHandlerTask(623);
			}
		});
	}
	/**
	 * onBeforeTask任务之前调用
	 */
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if(605==taskId){
			loading_ll.setVisibility(View.VISIBLE);
		}
		if(623==taskId){
			// Raised before the request, not after it succeeds, so the page number in onTask is
			// the one after the last loaded. A failed pull-up moves it back in onAfterTask.
			moreCount++;
		}
		
	
	}

	/**
	 * 接收后台数据
	 */
	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,Object... params) throws Exception {
		String result=null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		/**
		 * 初始化webservies封装数据
		 */
		if(605==taskId){
			// Page one resets the counter, so the next pull-up, after its increment in
			// onBeforeTask, asks for page 2.
			moreCount = 1;
			httpArgs.put("pageSize", "10");
			httpArgs.put("currentPageNum", "1");
			httpArgs.put("idle_type", "1");
			// Sends the current user id, so the query is tied to this user's listings.
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			result=NetAide.getJsonByPara(httpArgs,	"idle/query/myIdle");
		}
		/**
		 * 传入后台数据进行封装
		 */
		if(623==taskId){
			httpArgs.put("pageSize", "10");
			// moreCount was already raised in onBeforeTask, so after page one it is 2 here and the
			// request carries currentPageNum 2.
			httpArgs.put("currentPageNum", moreCount+"");
			httpArgs.put("idle_type", "1");
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			result=NetAide.getJsonByPara(httpArgs,	"idle/query/myIdle");
		}
		// Stays null for any other task id.
		return result;
	}

	/**
	 * task调用completed之后调用
	 */
	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,Object result) {
		// Any failure loads no data here: a null result shows a toast, and a bad status or
		// unparsable JSON leaves flag false. Both then fall through to jsonErrorProcess.
		if(605==taskId){
			JSONObject dataJson = null;
			boolean flag=false;
			try {
				if(null!=result){
					// result is cast to String, the type onTask returns for these ids.
					dataJson = new JSONObject((String) result);
					int status=dataJson.getInt("status");
					if(1==status){
						flag=true;
						loading_ll.setVisibility(View.GONE);
					}
				}else{
					ToastUtil.showShortToast(this,"网络不给力");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(flag){
				try {
					JSONObject 	data =dataJson.getJSONObject("data");
					int    totalCount=data.getInt("totalCount");
					JSONArray jsonResult =data.getJSONArray("result");//获取转让list的数据
					// A fresh list replaces the old rows, so a page-one reload never duplicates
					// entries already shown.
					myXzResultdBeanList=new ArrayList<MyXzResultsBean>();
					// getLoadingLayoutProxy(true, false) targets the pull-down header and (false,
					// true) the pull-up footer; an empty first page sets the header's label to "no
					// more data".
					if (jsonResult.length()==0) {
						SpannableString styledText = SetRefreshTextUtils.setText("没有更多数据",mContext);
						myListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(styledText);
					}
					
					// The footer label is reset on every successful page-one load, which undoes a
					// "no more data" label left by an earlier empty pull-up.
					SpannableString styledText = SetRefreshTextUtils.setText("正在加载...",mContext);
					myListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(styledText);
					for(int i=0;i<jsonResult.length();i++){
						MyXzResultsBean myXzResult=new MyXzResultsBean();
						int idle_id=jsonResult.getJSONObject(i).getInt("idle_id");//Idle_id
						myXzResult.setIdle_id(idle_id);
						String title=jsonResult.getJSONObject(i).getString("title");
						myXzResult.setTitle(title);
						String pic=jsonResult.getJSONObject(i).getString("pic_default");
						myXzResult.setPic_default(pic);
						double price=jsonResult.getJSONObject(i).getDouble("price");
						myXzResult.setPrice(price);
						String province_name=jsonResult.getJSONObject(i).getString("province_name");
						myXzResult.setProvince_name(province_name);
						String city_name=jsonResult.getJSONObject(i).getString("city_name");
						myXzResult.setCity_name(city_name);
						String region_name=jsonResult.getJSONObject(i).getString("region_name");
						myXzResult.setRegion_name(region_name);
						// data_time arrives as a long and is stored as the string that
						// LongtoDateUtils.longToDate produces.
						long dat_time=jsonResult.getJSONObject(i).getLong("data_time");
						String data_timetime = LongtoDateUtils.longToDate(dat_time);
						myXzResult.setData_time(data_timetime);
						String description=jsonResult.getJSONObject(i).getString("description");
						myXzResult.setDescription(description);
						String status_str=jsonResult.getJSONObject(i).getString("status_str");
						myXzResult.setStatus_str(status_str);
						myXzResultdBeanList.add(myXzResult);
					}
					// The empty-state test uses totalCount from the server, not the length of this
					// page.
					if (totalCount==0) {
						textView.setText("还没有我的转让哦~\n赶紧发布吧！");
						textView.setVisibility(View.VISIBLE); 
					}else {
						textView.setVisibility(View.GONE); 
					}
					// A new adapter over the new list replaces the one from initdata or from the
					// last reload.
					myXzPageAdapter=new MyXzPageAdapter(this, myXzResultdBeanList);

					myXzPageAdapter.notifyDataSetChanged();	
					
					myListView.setAdapter(myXzPageAdapter);	
					
					myListView.onRefreshComplete();
					
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing field in any row lands here; the adapter is rebuilt over whatever
					// the list holds when parsing stopped, so rows parsed earlier are still shown.
					myXzPageAdapter=new MyXzPageAdapter(this, myXzResultdBeanList);
					myListView.setAdapter(myXzPageAdapter);
					myListView.onRefreshComplete();
				}
			}else{
				loading_ll.setVisibility(View.GONE);
				myListView.onRefreshComplete();
				jsonErrorProcess();
			}
		}
		if(623==taskId){
			JSONObject dataJson = null;
			boolean flag=false;
			try {
				if(null!=result){
					dataJson = new JSONObject((String) result);
					int status=dataJson.getInt("status");
					if(1==status){
						flag=true;
						loading_ll.setVisibility(View.GONE);
					}
				}else{
					ToastUtil.showShortToast(this,"网络不给力");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(flag){
				try {
					JSONObject 	data =dataJson.getJSONObject("data");
					int    totalCount=data.getInt("totalCount");
					JSONArray jsonResult =data.getJSONArray("result");
					System.out.println("jsonResult.length()====="+jsonResult.length());
					// An empty next page only sets the footer label to "no more data"; moreCount
					// is not lowered, so a further pull-up asks for the page after it.
					if (jsonResult.length()==0) {
						SpannableString styledText = SetRefreshTextUtils.setText("没有更多数据",mContext);
						myListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(styledText);
					}
					// Rows are appended to the list the current adapter was built with, and
					// notifyDataSetChanged then redraws it.
					for(int i=0;i<jsonResult.length();i++){
						System.out.println("======="+jsonResult.getJSONObject(i).getInt("idle_id"));
						MyXzResultsBean myXzResult=new MyXzResultsBean();
						int idle_id=jsonResult.getJSONObject(i).getInt("idle_id");
						myXzResult.setIdle_id(idle_id);
						String title=jsonResult.getJSONObject(i).getString("title");
						myXzResult.setTitle(title);
						String pic=jsonResult.getJSONObject(i).getString("pic_default");
						myXzResult.setPic_default(pic);
						double price=jsonResult.getJSONObject(i).getDouble("price");
						myXzResult.setPrice(price);
						String province_name=jsonResult.getJSONObject(i).getString("province_name");
						System.out.println("省份的名称："+jsonResult.getJSONObject(i).getString("province_name"));
						myXzResult.setProvince_name(province_name);
						String city_name=jsonResult.getJSONObject(i).getString("city_name");
						myXzResult.setCity_name(city_name);
						String region_name=jsonResult.getJSONObject(i).getString("region_name");
						myXzResult.setRegion_name(region_name);
						/**
						 * 日期转换
						 */
						
						long dat_time=jsonResult.getJSONObject(i).getLong("data_time");
						System.out.println("日期"+LongtoDateUtils.longToDate(dat_time));
						String data_timetime = LongtoDateUtils.longToDate(dat_time);
						myXzResult.setData_time(data_timetime);
						String description=jsonResult.getJSONObject(i).getString("description");
						myXzResult.setDescription(description);
						String status_str=jsonResult.getJSONObject(i).getString("status_str");
						myXzResult.setStatus_str(status_str);
						myXzResultdBeanList.add(myXzResult);
					}
					if (totalCount==0) {
						textView.setText("还没有我的转让哦~\n赶紧发布吧！");
						textView.setVisibility(View.VISIBLE); 
					}else {
						textView.setVisibility(View.GONE); 
					}
					myXzPageAdapter.notifyDataSetChanged();
					myListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					myXzPageAdapter.notifyDataSetChanged();
					myListView.onRefreshComplete();
				}
			}else{
				// Undoes the increment from onBeforeTask, so the next pull-up retries the same
				// page; for example, a failed page 3 returns moreCount to 2.
				moreCount--;
				myListView.onRefreshComplete();
				jsonErrorProcess();
			}
		}
		
		if(614==taskId){
			JSONObject dataJson = null;
			boolean flag=false;
			try {
				if(null!=result){
					dataJson = new JSONObject((String) result);
					int status=dataJson.getInt("status");
					if(1==status){
						flag=true;
						loading_ll.setVisibility(View.GONE);
					}
				}else{
					ToastUtil.showShortToast(this,"网络不给力");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if(flag){
				try {
					JSONObject 	data =dataJson.getJSONObject("data");
					JSONArray jsonResult =data.getJSONArray("result");
					System.out.println("jsonResult.length()====="+jsonResult.length());		
					myXzResultdBeanList=new ArrayList<MyXzResultsBean>();
					for(int i=0;i<jsonResult.length();i++){
						System.out.println("======="+jsonResult.getJSONObject(i).getInt("idle_id"));
						MyXzResultsBean myXzResult=new MyXzResultsBean();
						int idle_id=jsonResult.getJSONObject(i).getInt("idle_id");
						myXzResult.setIdle_id(idle_id);
						String title=jsonResult.getJSONObject(i).getString("title");
						myXzResult.setTitle(title);						
						myXzResultdBeanList.add(myXzResult);
					}

					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				jsonErrorProcess();
			}
		
			
		}
}
/**
 * json数据异常时覆写此方法进行额外的处理
 */
protected void jsonErrorProcess(){
}
@Override
public void onTaskError(int taskId, int num, boolean isShowDlg,
		Exception exception) {
	
}
}
