/*
 * Shows listings of idle_type 0 from idle/query/list, not filtered by user, ten per page in a
 * pull-to-refresh list, and opens XianZhiActivity for a tapped row. doHandlerTask runs a numbered
 * TAsyncTask with this activity as listener: 606 loads page one and replaces the list and adapter,
 * and 627 appends the next page. moreCount holds the last requested page. It is raised in
 * onBeforeTask for 627, reset in onTask for 606, and lowered again when a 627 load fails. A single
 * branch of onAfterTask handles both ids.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.xzwp.XzResultsBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.LongtoDateUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.RefreshlvUtils;
import com.ralverio.cn.svse.tongfang.utils.SetRefreshTextUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.xzpage.XzPageAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求购
 */
public class QiuGouActivtiy extends Activity implements ApiInfo,AsyncTaskListener {
	private PullToRefreshListView  listView;
	private View loading_ll;
	private Context mContext;
	/**
	 * Last requested page; it is 1 after each page-one load.
	 */
	private int  moreCount=1;

	private List<XzResultsBean>xzResultdBeanList;//闲置数据源
	
	private XzPageAdapter xzPageAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymake_items_message);
		mContext=this;
		// The layout is shared with other screens, so its title view is set here.
		TextView titleText=(TextView) findViewById(R.id.titletext);
		titleText.setText("求购");
		xzResultdBeanList=new ArrayList<XzResultsBean>();//初始化list数据
		// ininView binds loading_ll and the list before initdata starts the first load, whose
		// callbacks use them.
		ininView();
		initdata();
	}
	
	private void initdata(){
		doHandlerTask(606);//初始化list数据
		
	}
	/**
	 * 任务线程
	 */
	protected void doHandlerTask(int taskID) {
		// Tags the task with the id that the listener callbacks branch on.
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	}
	
	private void ininView(){
		View tv_left_return= findViewById(R.id.tv_left_return);
		loading_ll=findViewById(R.id.loading_ll);
		tv_left_return.setVisibility(View.VISIBLE);
		tv_left_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		/**
		 * 闲置listview
		 */
		
			xzPageAdapter =new XzPageAdapter(QiuGouActivtiy.this, xzResultdBeanList);
		
	
		// The adapter starts over the empty list; task 606 later replaces both the list and the
		// adapter.
		listView = (PullToRefreshListView) findViewById(R.id.order_listview);
		
		listView.setAdapter(xzPageAdapter);
		RefreshlvUtils.set(listView, mContext);
		// Pulling down reloads page one (606); pulling up fetches the next page (627).
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				doHandlerTask(606);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				doHandlerTask(627);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				System.out.println("mylistView点击的position"+position);
				//数据源
				Bundle bu=new Bundle();
				// The position is one higher than the data index, so position 1 opens the first
				// bean; the index reads the current xzResultdBeanList, which a page-one reload
				// replaces.
				XzResultsBean xzResultsBean=xzResultdBeanList.get(position-1);
				int idle_id=xzResultsBean.getIdle_id();
				bu.putInt("IDLE_ID",idle_id);
				// Passes the current user id along with the listing id.
				bu.putString("user_id", Utils.getUserId(mContext));
				Intent intent=new Intent(mContext, XianZhiActivity.class);
				intent.putExtras(bu);
				startActivity(intent);			
			}
		});
	}
	/**
	 * onBeforeTask任务之前调用
	 */
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		if(606==taskId){
			loading_ll.setVisibility(View.VISIBLE);
		}
		if(627==taskId){
			// Raised before the request, so onTask asks for the following page. A failed pull-up
			// takes it back.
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
		if(606==taskId){
			// Page one resets the counter, so the next pull-up, after its increment in
			// onBeforeTask, requests page 2.
			moreCount = 1;
			httpArgs.put("pageSize", "10");
			httpArgs.put("currentPageNum", "1");
			httpArgs.put("idle_type", "0");
			result=NetAide.getJsonByPara(httpArgs,	"idle/query/list");
		}
		/**
		 * 传入后台数据进行封装
		 */
		if(627==taskId){
			httpArgs.put("pageSize", "10");
			// Already incremented in onBeforeTask; for example, it is 2 on the first pull-up.
			httpArgs.put("currentPageNum", moreCount+"");
			httpArgs.put("idle_type", "0");
			result=NetAide.getJsonByPara(httpArgs,	"idle/query/list");
		}
		return result;
	}

	/**
	 * task调用completed之后调用
	 */
	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,Object result) {
		if(606==taskId || 627==taskId){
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
					// A totalCount of 0 ends the refresh early, but the code below still runs and
					// ends it again.
					if (totalCount==0) {
						System.out.println("totalCount== 0");
						listView.onRefreshComplete();	
					}
					JSONArray jsonResult =data.getJSONArray("result");
					System.out.println("jsonResult.length()====="+jsonResult.length());
					
					// Only a page-one load starts a fresh list; a 627 load appends to the list the
					// current adapter was built with.
					if(606==taskId){
						xzResultdBeanList=new ArrayList<XzResultsBean>();//初始化list数据					
					}
					 
					// An empty page sets "no more data" on the label for the direction just
					// pulled: the footer for 627 and the header for 606.
					if (jsonResult.length()==0) {
						if (627==taskId) {
							SpannableString styledText = SetRefreshTextUtils.setText("没有更多数据",mContext);
							listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(styledText);
						}
						
						if (606==taskId) {
							SpannableString styledText = SetRefreshTextUtils.setText("没有更多数据",mContext);
							listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(styledText);
						}
					}
					// A successful page-one load resets the footer label, which undoes an earlier
					// "no more data" label.
					if (606==taskId) {
						SpannableString styledText = SetRefreshTextUtils.setText("正在加载...",mContext);
						listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(styledText);
					}
					for(int i=0;i<jsonResult.length();i++){
						XzResultsBean xzResult=new XzResultsBean();
						int idle_id=jsonResult.getJSONObject(i).getInt("idle_id");//Idle_id
						xzResult.setIdle_id(idle_id);
						String title=jsonResult.getJSONObject(i).getString("title");
						xzResult.setTitle(title);
						String pic=jsonResult.getJSONObject(i).getString("pic_default");
						xzResult.setPic_default(pic);
						double price=jsonResult.getJSONObject(i).getDouble("price");
						xzResult.setPrice(price);
						String province_name=jsonResult.getJSONObject(i).getString("province_name");
						xzResult.setProvince_name(province_name);
						String city_name=jsonResult.getJSONObject(i).getString("city_name");
						xzResult.setCity_name(city_name);
						String region_name=jsonResult.getJSONObject(i).getString("region_name");
						xzResult.setRegion_name(region_name);
						/**
						 * 时间转换
						 */
						long dat_time=jsonResult.getJSONObject(i).getLong("data_time");
						String data_timetime = LongtoDateUtils.longToDate(dat_time);
						xzResult.setData_time(data_timetime);
						String description=jsonResult.getJSONObject(i).getString("description");
						xzResult.setDescription(description);
						xzResultdBeanList.add(xzResult);
					}
					// 606 wraps the new list in a new adapter and sets it on the view; 627 only
					// notifies the existing adapter.
					if(606==taskId){
						xzPageAdapter=new XzPageAdapter(this, xzResultdBeanList);
					}
					
					xzPageAdapter.notifyDataSetChanged();
					if(606==taskId){
						listView.setAdapter(xzPageAdapter);
					}
					
					listView.onRefreshComplete();
					
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse error, the rows read before the bad one stay in the list and are
					// shown.
					if(606==taskId){
						xzPageAdapter=new XzPageAdapter(this, xzResultdBeanList);
						listView.setAdapter(xzPageAdapter);
					}
					xzPageAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
			}else{
				// Reached for a null result, a status other than 1, or JSON that fails to parse.
				// The loading view is hidden and the refresh ended.
				if(627==taskId){
					// Takes back the onBeforeTask increment, so a retry asks for the same page.
					moreCount--;
				}
				loading_ll.setVisibility(View.GONE);
				listView.onRefreshComplete();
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
