/*
 * Shows a pull-to-refresh list of transfer items (idle_type 1), ten per page. Task 604 loads page
 * 1 and replaces the list, while task 626 loads the next page and appends to it. moreCount tracks
 * the page number across onBeforeTask, onTask and onAfterTask. onAfterTask turns each result into
 * an XzResultsBean, refreshes the adapter and ends the refresh gesture. Tapping a row opens
 * XianZhiActivity with that row's idle_id.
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
import com.ralverio.cn.svse.tongfang.xzpage.XzPageAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanRangActivtiy extends Activity implements ApiInfo,
		AsyncTaskListener {
	private XzPageAdapter xzPageAdapter;
	private PullToRefreshListView listView;
	/**
	 * Number of the last page requested. Task 604 resets it to 1, each 626 raises it before the
	 * request and lowers it again on failure; for example, a value of 1 becomes 2 on pull-up, and
	 * returns to 1 if the response fails.
	 */
	private int moreCount = 1;
	private View loading_ll;
	private Context mContext;
	/**
	 * Shared with xzPageAdapter. A 604 replaces this list object, which is why the adapter is
	 * rebuilt after each 604.
	 */
	private List<XzResultsBean> xzResultdBeanList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymake_items_message);
		mContext = this;	

		((TextView) findViewById(R.id.titletext)).setText("转让");
		
		// Must exist before ininView, which builds the adapter around it.
		xzResultdBeanList=new ArrayList<XzResultsBean>();
		ininView();
		initdata();

	}

	private void initdata() {
		doHandlerTask(604);
	}

	protected void doHandlerTask(int taskID) {
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();

	}

	private void ininView() {

		// 返回按钮
		View tv_left_return = findViewById(R.id.tv_left_return);
		loading_ll = findViewById(R.id.loading_ll);
		tv_left_return.setVisibility(View.VISIBLE);
		
		tv_left_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		xzPageAdapter=new XzPageAdapter(this,xzResultdBeanList);
		listView = (PullToRefreshListView) findViewById(R.id.order_listview);

		listView.setAdapter(xzPageAdapter);

		// 刷新时候的文本设置
		RefreshlvUtils.set(listView, mContext);
		// Pulling down reloads page 1 (604); pulling up fetches the next page (626).
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				doHandlerTask(604);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				doHandlerTask(626);

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("mylistView点击的position"
						+ position);
			
				Bundle bu = new Bundle();
				// The click position is one ahead of the list index, so position 1 selects the
				// first bean.
				XzResultsBean xzResultsBean= xzResultdBeanList.get(position-1);
				int idle_id = xzResultsBean.getIdle_id();
				System.out.println("点击前的idle_id==" + idle_id);
				bu.putInt("IDLE_ID", idle_id);
				// The user id comes from the "eogo" preferences and defaults to an empty string
				// when none is stored.
				String cookieId = mContext.getSharedPreferences("eogo",MODE_PRIVATE).getString("user_id", "");
				bu.putString("user_id", cookieId);
				// 传递出来物品的id
				Intent intent = new Intent(mContext, XianZhiActivity.class);
				intent.putExtras(bu);
				startActivity(intent);


			}
		});
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// The 626 increment happens here, before onTask reads moreCount for currentPageNum.
		if (604 == taskId) {
			loading_ll.setVisibility(View.VISIBLE);
		}
		if (626 == taskId) {
			moreCount++;
		}

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String result = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		if (604 == taskId) {
			// A full reload starts paging over, so a later pull-up asks for page 2.
			moreCount = 1;
			httpArgs.put("pageSize", "10");
			httpArgs.put("currentPageNum", "1");
			httpArgs.put("idle_type", "1");			
			result = NetAide.getJsonByPara(httpArgs, "idle/query/list");
		}

		if (626 == taskId) {
			httpArgs.put("pageSize", "10");
			// For example, when moreCount is 3 this requests currentPageNum "3".
			httpArgs.put("currentPageNum", moreCount + "");
			httpArgs.put("idle_type", "1");
			result = NetAide.getJsonByPara(httpArgs, "idle/query/list");
		}

		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		JSONObject dataJson = null;
		if (604 == taskId || 626 == taskId) {

			boolean flag = false;

			try {
				// Only status 1 sets flag and hides the loading panel. A non-1 status and a null
				// result each show a different toast.
				if (result != null) {
					dataJson = new JSONObject((String) result);
					int status = dataJson.getInt("status");

					if (1 == status) {
						flag = true;
						loading_ll.setVisibility(View.GONE);
					} else {
						ToastUtil.showShortToast(this, "请求出错");
					}
				} else {
					ToastUtil.showShortToast(this, "网络不给力");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (flag) {
				try {						

					if (604 == taskId) {
						// A fresh list makes a reload replace the rows rather than append to them.
						xzResultdBeanList = new ArrayList<XzResultsBean>();
					}
					JSONObject data = dataJson.getJSONObject("data");

					int totalCount = data.getInt("totalCount");

					// A zero total ends the refresh at once, but parsing still continues below.
					if (totalCount == 0) {
						System.out.println("totalCount== 0");
						listView.onRefreshComplete();
					}

					JSONArray jsonResult = data.getJSONArray("result");
					System.out.println("jsonResult.length()====="
							+ jsonResult.length());

					// An empty page sets the "no more data" label on the footer for 626, or on the
					// header for 604.
					if (jsonResult.length() == 0) {
						if (626 == taskId) {
							SpannableString styledText = SetRefreshTextUtils.setText(
									"没有更多数据", mContext);
							listView.getLoadingLayoutProxy(false, true)
									.setRefreshingLabel(styledText);
						}
						if (604 == taskId) {
							SpannableString styledText = SetRefreshTextUtils.setText(
									"没有更多数据", mContext);
							listView.getLoadingLayoutProxy(true, false)
									.setRefreshingLabel(styledText);
						}
					}

					// Every 604 resets the footer label to the loading text, undoing any earlier
					// "no more data" from paging.
					if (604 == taskId) {
						SpannableString styledText = SetRefreshTextUtils.setText(
								"正在加载...", mContext);
						listView.getLoadingLayoutProxy(false, true)
								.setRefreshingLabel(styledText);
					}
					for (int i = 0; i < jsonResult.length(); i++) {
						//进行初次赋值
						XzResultsBean xzResult=new XzResultsBean();
						xzResult.setIdle_id(jsonResult.getJSONObject(i).getInt("idle_id"));
						xzResult.setTitle(jsonResult.getJSONObject(i).getString("title"));
						xzResult.setPic_default(jsonResult.getJSONObject(i).getString("pic_default"));
						xzResult.setPrice(jsonResult.getJSONObject(i).getDouble("price"));
						xzResult.setProvince_name(jsonResult.getJSONObject(i).getString("province_name"));
						xzResult.setCity_name(jsonResult.getJSONObject(i).getString("city_name"));
						xzResult.setRegion_name(jsonResult.getJSONObject(i).getString("region_name"));
						// Each row's epoch data_time is formatted by LongtoDateUtils.longToDate
						// before it is stored.
						String data_timetime=LongtoDateUtils.longToDate(jsonResult.getJSONObject(i).getLong("data_time"));
						xzResult.setData_time(data_timetime);
						xzResult.setDescription(jsonResult.getJSONObject(i).getString("description"));
						xzResultdBeanList.add(xzResult);							
					}

					// After 604 the list object is new, so a new adapter is built and attached.
					// For 626 the existing adapter already holds the same list and only needs
					// notifying.
					if (604 == taskId) {
						xzPageAdapter = new XzPageAdapter(this,
								xzResultdBeanList);
					}
					xzPageAdapter.notifyDataSetChanged();

					if (604 == taskId) {
						listView.setAdapter(xzPageAdapter);
					}
					listView.onRefreshComplete();
				} catch (JSONException e) {
					// Rows added before the failing key stay in the list and are still shown.
					e.printStackTrace();
					if (604 == taskId) {
						xzPageAdapter = new XzPageAdapter(this,
								xzResultdBeanList);
						listView.setAdapter(xzPageAdapter);
					}
					xzPageAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
			} else {
				// Undoes the increment from onBeforeTask so the next pull-up retries the same
				// page.
				if (626 == taskId) {
					moreCount--;
				}
				loading_ll.setVisibility(View.GONE);
				listView.onRefreshComplete();
				jsonErrorProcess();
			}
		}
	}

	protected void jsonErrorProcess() {
	
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception ex) {
		
	}

}
