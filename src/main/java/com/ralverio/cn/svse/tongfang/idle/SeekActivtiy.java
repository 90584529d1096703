/*
 * Searches idle listings by keyword and shows them in a pull-to-refresh list, with a popup that
 * switches among all listings, idle_type 1 and idle_type 0. The field flag (0, 1, 2) picks the
 * category, and each category has a first-page task id (602, 604, 606) and a next-page task id
 * (625, 626, 627). Typing, pull-down, pull-up, the popup and its rows start a TAsyncTask with one
 * of these ids. onTask builds the idle/query/list request from keyword and the category's page
 * counter, and onAfterTask parses the JSON. First-page tasks replace the list, while next-page
 * tasks append to it; page counters are raised in onBeforeTask, reset to 1 by first-page requests
 * and lowered after a failed next-page load.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果页面
 */
public class SeekActivtiy extends Activity implements View.OnClickListener,ApiInfo,AsyncTaskListener {

	private EditText et_new_key;

	private ImageView iv_search_remove;
	private LinearLayout iv_left_back;

	private LinearLayout ll_top;

	private LinearLayout iv_choose;
	private Context mContext;
	private String userCookieId;
	private PullToRefreshListView myListView;
	private XzPageAdapter xzPageAdapter;
	private ArrayList<XzResultsBean> xzResultdBeanList;
	/**
	 * Selected category: 0 is all listings (tasks 602/625), 1 sends idle_type 1 (604/626), 2 sends
	 * idle_type 0 (606/627); only the popup rows change it.
	 */
	private int flag = 0;
	/**
	 * Page last asked for by idle_type 1 pull-ups: task 604 resets it to 1 and each 626 raises it,
	 * so one first page and two pull-ups leave it at 3.
	 */
	private int moreZrCount = 1;
	private int moreQgCount = 1;
	/**
	 * Same counter for the all-listings category, reset by 602 and raised by 625.
	 */
	private int moreCount = 1;
	private RelativeLayout no_seek;
	/**
	 * Search text sent with every request; only onTextChanged updates it, so pull-down and pull-up
	 * reuse the last typed text, starting from the empty string.
	 */
	private String keyword = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main);
		mContext = this;
		// user_id from the eogo preferences, or the empty string when none is stored.
		userCookieId = getSharedPreferences("eogo", 0).getString("user_id", "");
		ininView();
	}

	/**
	 * @see 初始化布局
	 */
	private void ininView() {

		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		et_new_key = (EditText) findViewById(R.id.et_new_key);
		iv_search_remove = (ImageView) findViewById(R.id.iv_search_remove);
		iv_left_back = (LinearLayout) findViewById(R.id.iv_left_back);

		iv_choose = (LinearLayout) findViewById(R.id.iv_choose);
		no_seek = (RelativeLayout) findViewById(R.id.no_seek);

		iv_search_remove.setOnClickListener(this);
		iv_left_back.setOnClickListener(this);
		iv_choose.setOnClickListener(this);

		et_new_key.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Each text change, including the clear done by iv_search_remove, requests page
				// one of the current category with the whole current text.
				if (flag == 0) {
					keyword = et_new_key.getText().toString();
					doHandlerTask(602);
				
				}
				if (flag == 1) {
					keyword = et_new_key.getText().toString();
					doHandlerTask(604);
				}
				if (flag == 2) {
					keyword = et_new_key.getText().toString();
					doHandlerTask(606);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		myListView = (PullToRefreshListView) findViewById(R.id.order_listview);
		RefreshlvUtils.set(myListView, mContext);

		myListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {



					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Pull-down reloads page one of the current category with the stored
						// keyword, which also resets that category's page counter.
						if (flag == 0) {
							doHandlerTask(602);
						}

						if (flag == 1) {
							doHandlerTask(604);
						}

						if (flag == 2) {
							doHandlerTask(606);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Pull-up asks for the next page; the counter moves in onBeforeTask and
						// onAfterTask, not here.
						if (flag == 0) {
							doHandlerTask(625);
						}

						if (flag == 1) {
							doHandlerTask(626);
						}

						if (flag == 2) {
							doHandlerTask(627);
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			this.finish();
			break;
		case R.id.iv_search_remove:
			// Clearing the text fires onTextChanged, which reloads page one with an empty keyword.
			et_new_key.setText("");

			break;
		case R.id.iv_choose:

			// A new popup is built on each tap, and building it already reloads page one of the
			// current category.
			PopupWindow popupWindow = makePopupWindow(this);
			popupWindow.showAsDropDown(iv_choose, 2, 2);
			break;
		default:
			break;
		}

	}
	/**
	 * Builds a three-row category menu from popwindow_item, one row per flag value in order 0, 1,
	 * 2.
	 */
	private PopupWindow makePopupWindow(Context cx) {
		final PopupWindow window = new PopupWindow(cx);
		View view1 = View.inflate(mContext, R.layout.popwindow_item, null);
		View view2 = View.inflate(mContext, R.layout.popwindow_item, null);
		View view3 = View.inflate(mContext, R.layout.popwindow_item, null);
		final TextView textview1 = (TextView) view1.findViewById(R.id.tv_content);
		textview1.setText("全部");
		final TextView textview2 = (TextView) view2.findViewById(R.id.tv_content);
		textview2.setText("转让");
		final TextView textview3 = (TextView) view3.findViewById(R.id.tv_content);
		View split_line = view3.findViewById(R.id.split_line);
		textview3.setText("求购");
		// The last row hides its split line so no divider shows below the menu.
		split_line.setVisibility(View.GONE);

		// Highlights the row of the current category in origin and the others in black, then
		// requests page one for that category before the popup appears.
		if (flag == 0) {
			textview1.setTextColor(mContext.getResources().getColor(
					R.color.origin));
			textview2.setTextColor(mContext.getResources().getColor(
					R.color.black));
			textview3.setTextColor(mContext.getResources().getColor(
					R.color.black));
			doHandlerTask(602);
		
		}

		if (flag == 1) {
			textview2.setTextColor(mContext.getResources().getColor(
					R.color.origin));
			textview1.setTextColor(mContext.getResources().getColor(
					R.color.black));
			textview3.setTextColor(mContext.getResources().getColor(
					R.color.black));

			doHandlerTask(604);

		}

		if (flag == 2) {
			textview3.setTextColor(mContext.getResources().getColor(
					R.color.origin));
			textview2.setTextColor(mContext.getResources().getColor(
					R.color.black));
			textview1.setTextColor(mContext.getResources().getColor(
					R.color.black));

			doHandlerTask(606);

		}

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.addView(view1);
		linearLayout.addView(view2);
		linearLayout.addView(view3);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		window.setContentView(linearLayout);
		window.setBackgroundDrawable(getResources()
				.getDrawable(R.color.white));
		window.setWidth(LayoutParams.WRAP_CONTENT);
		window.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, so the popup takes input and a tap outside it can close
		// it.
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		textview1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selecting a row sets flag, recolours the three rows, closes the popup and
				// reloads page one; the other two rows do the same for flag 1 and 2.
				flag = 0;
				textview1
						.setTextColor(mContext.getResources().getColor(
								R.color.origin));
				textview2
						.setTextColor(mContext.getResources().getColor(
								R.color.black));
				textview3
						.setTextColor(mContext.getResources().getColor(
								R.color.black));
				if (window != null && window.isShowing()) {
					window.dismiss();
				}
				doHandlerTask(602);

			}

		});
		textview2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 1;
				textview2
						.setTextColor(mContext.getResources().getColor(
								R.color.origin));
				textview1
						.setTextColor(mContext.getResources().getColor(
								R.color.black));
				textview3
						.setTextColor(mContext.getResources().getColor(
								R.color.black));
				if (window != null && window.isShowing()) {
					window.dismiss();
				}
				doHandlerTask(604);
			}
		});
		textview3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 2;
				textview3
						.setTextColor(mContext.getResources().getColor(
								R.color.origin));
				textview2
						.setTextColor(mContext.getResources().getColor(
								R.color.black));
				textview1
						.setTextColor(mContext.getResources().getColor(
								R.color.black));
				if (window != null && window.isShowing()) {
					window.dismiss();
				}
				doHandlerTask(606);
			}
		});

		return window;
	}

	protected void doHandlerTask(int taskID) {
		// A new TAsyncTask on each call; the task id is the value onBeforeTask, onTask and
		// onAfterTask below switch on.
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// Raises the counter of a next-page task by one; first-page tasks leave the counters alone
		// here. Example: moreZrCount is 1 after task 604, this raises it to 2, and onTask sends
		// currentPageNum 2 when this hook has run first.
		if (626 == taskId) {
			moreZrCount++;
		}
		if (627 == taskId) {
			moreQgCount++;
		}
		if (625 == taskId) {
			moreCount++;
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
			throws Exception {
		// Stays null for any id other than the six handled below.
		String result = null;

		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();

		// Only one of the three if/else-if pairs matches a given id. First-page ids set their
		// counter to 1 and send currentPageNum 1; next-page ids send the counter as it stands.
		// Every request asks for 10 rows.
		if (602 == taskId) {
			moreCount=1;
			httpArgs.put("pageSize", "10");
			httpArgs.put("currentPageNum","1");
			httpArgs.put("keyword", keyword);
			result = NetAide.getJsonByPara(httpArgs, "idle/query/list");
		}else if (625 == taskId)

		{
			httpArgs.put("pageSize", "10");
			httpArgs.put("currentPageNum", moreCount+"");
			httpArgs.put("keyword", keyword);
			result = NetAide.getJsonByPara(httpArgs, "idle/query/list");

		}

		if (604 == taskId) {
			moreZrCount=1;
			httpArgs.put("pageSize", "10");
			httpArgs.put("currentPageNum","1");
			// Transfer-type requests send idle_type 1 and wanted-type requests send idle_type 0;
			// the all-listings requests send no idle_type.
			httpArgs.put("idle_type", "1");
			httpArgs.put("keyword", keyword);
			result = NetAide.getJsonByPara(httpArgs, "idle/query/list");
		} else if (626 == taskId)

		{
			httpArgs.put("pageSize", "10");
			httpArgs.put("currentPageNum", moreZrCount + "");
			httpArgs.put("idle_type", "1");
			httpArgs.put("keyword", keyword);
			result = NetAide.getJsonByPara(httpArgs, "idle/query/list");

		}

		if (606 == taskId) {
			moreQgCount=1; 
			httpArgs.put("pageSize", "10");
			httpArgs.put("currentPageNum", "1");
			httpArgs.put("idle_type", "0");
			httpArgs.put("keyword", keyword);
			result = NetAide.getJsonByPara(httpArgs, "idle/query/list");
		} else if (627 == taskId)

		{
			httpArgs.put("pageSize", "10");
			httpArgs.put("currentPageNum", moreQgCount + "");
			httpArgs.put("idle_type", "0");
			httpArgs.put("keyword", keyword);
			result = NetAide.getJsonByPara(httpArgs, "idle/query/list");

		}

		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {

		// First-page results replace the list. The local flag shadows the field and only records
		// whether status was 1; on a null result, a status other than 1 or unreadable JSON the
		// spinner stops and the shown list is kept.
		if (604 == taskId || 602 == taskId || 606 == taskId) {
			JSONObject dataJson = null;
			boolean flag = false;
			try {

				if (result != null) {
					dataJson = new JSONObject((String) result);
					int status = dataJson.getInt("status");
					if (1 == status) {
						flag = true;
					} else {
						myListView.onRefreshComplete();
					}
				} else {
					myListView.onRefreshComplete();
					// The network toast appears only when no response arrived at all.
					ToastUtil.showShortToast(this, "网络不给力");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				myListView.onRefreshComplete();
			}
			if (flag) {
				try {

					// A new list and, below, a new adapter are made on each first-page success, so
					// rows of earlier pages are dropped.
					xzResultdBeanList = new ArrayList<XzResultsBean>();
					JSONObject data = dataJson.getJSONObject("data");

					int totalCount = data.getInt("totalCount");

					// With totalCount 0 no rows are read and an empty list is shown together with
					// no_seek.
					if (totalCount != 0) {
						System.out.println("进入totalCount不等于0===");
						JSONArray jsonResult = data.getJSONArray("result");

						System.out.println("===" + jsonResult);
						System.out.println("jsonResult.length()====="
								+ jsonResult.length());
						// An empty result array despite a nonzero totalCount sets the header label
						// to the no-more-data text.
						if (jsonResult.length() == 0) {
							SpannableString styledText = SetRefreshTextUtils.setText("没有更多数据", mContext);
							myListView.getLoadingLayoutProxy(
									true, false).setRefreshingLabel(styledText);


						}
						// The footer label is reset to the loading text, replacing a no-more-data
						// label left by an earlier pull-up.
						SpannableString styledText = SetRefreshTextUtils.setText("正在加载...", mContext);
						myListView.getLoadingLayoutProxy(
								false, true).setRefreshingLabel(styledText);


						for (int i = 0; i < jsonResult.length(); i++) {
							System.out.println("======="
									+ jsonResult.getJSONObject(i)
									.getInt("idle_id"));

							// org.json throws on any missing field. That ends this parse in the
							// catch below, which shows the rows read so far.
							XzResultsBean xzResult = new XzResultsBean();

							xzResult.setIdle_id(jsonResult.getJSONObject(i)
									.getInt("idle_id"));
							xzResult.setTitle(jsonResult.getJSONObject(i)
									.getString("title"));

							// pic_default is set only when present and not JSON null; otherwise
							// the bean keeps its default.
							if (!jsonResult.getJSONObject(i).isNull(
									"pic_default")) {
								String pic = jsonResult.getJSONObject(i)
										.getString("pic_default");
								xzResult.setPic_default(pic);
							}
							
							xzResult.setPrice(jsonResult.getJSONObject(i)
									.getDouble("price"));
							xzResult.setProvince_name(jsonResult
									.getJSONObject(i)
									.getString("province_name"));
							xzResult.setCity_name(jsonResult.getJSONObject(i)
									.getString("city_name"));
							xzResult.setRegion_name(jsonResult.getJSONObject(i)
									.getString("region_name"));
							// data_time is read as a long and stored as the string
							// LongtoDateUtils.longToDate makes of it.
							long dat_time = jsonResult.getJSONObject(i)
									.getLong("data_time");
							System.out
							.println("日期"
									+ LongtoDateUtils
									.longToDate(dat_time));
							String data_timetime = LongtoDateUtils
									.longToDate(dat_time);
							xzResult.setData_time(data_timetime);
							xzResult.setDescription(jsonResult
									.getJSONObject(i).getString("description"));
							xzResultdBeanList.add(xzResult);
						}
					}
					// no_seek follows the server's totalCount, not the number of rows parsed.
					if (totalCount == 0) {
						no_seek.setVisibility(View.VISIBLE);
					} else {
						no_seek.setVisibility(View.GONE);
					}

					xzPageAdapter = new XzPageAdapter(this, xzResultdBeanList);

					xzPageAdapter.notifyDataSetChanged();
					myListView.setAdapter(xzPageAdapter);

					myListView.onRefreshComplete();


				} catch (JSONException e) {
					e.printStackTrace();
					xzPageAdapter = new XzPageAdapter(this, xzResultdBeanList);
					myListView.setAdapter(xzPageAdapter);
					myListView.onRefreshComplete();
				}

			}

		}else if (626 == taskId

		|| 627 == taskId || 625 == taskId) {
			// Next-page results are appended to the shared list and shown through the existing
			// adapter; the status check matches the first-page branch.
			JSONObject dataJson = null;
			boolean flag = false;
			try {

				if (result != null) {
					dataJson = new JSONObject((String) result);
					int status = dataJson.getInt("status");
					if (1 == status) {
						flag = true;
					} else {
						myListView.onRefreshComplete();
					}
				} else {
					myListView.onRefreshComplete();
					ToastUtil.showShortToast(this, "网络不给力");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				myListView.onRefreshComplete();
			}
			if (flag) {
				try {

					// xzResultdBeanList and xzPageAdapter are normally created by a first-page load;
					// if none has succeeded yet, they are created here.
					if (xzResultdBeanList == null) {
						xzResultdBeanList = new ArrayList<XzResultsBean>();
						xzPageAdapter = new XzPageAdapter(this, xzResultdBeanList);
						myListView.setAdapter(xzPageAdapter);
					}
					JSONObject data = dataJson.getJSONObject("data");

					int totalCount = data.getInt("totalCount");
					System.out.println("totalCount == " + totalCount);
					JSONArray jsonResult = data.getJSONArray("result");

					System.out.println("===" + jsonResult);
					System.out.println("jsonResult.length()====="
							+ jsonResult.length());
					// An empty page puts the no-more-data text on the footer label; it stays until
					// a first-page success resets it.
					if (jsonResult.length() == 0) {
						SpannableString styledText = SetRefreshTextUtils.setText("没有更多数据", mContext);
						myListView.getLoadingLayoutProxy(
								false, true).setRefreshingLabel(styledText);
					}
					for (int i = 0; i < jsonResult.length(); i++) {
						System.out.println("======="
								+ jsonResult.getJSONObject(i).getInt("idle_id"));

						XzResultsBean xzResult = new XzResultsBean();

						xzResult.setIdle_id(jsonResult.getJSONObject(i)
								.getInt("idle_id"));
						xzResult.setTitle(jsonResult.getJSONObject(i)
								.getString("title"));

						if (!jsonResult.getJSONObject(i).isNull(
								"pic_default")) {
							String pic = jsonResult.getJSONObject(i)
									.getString("pic_default");
							xzResult.setPic_default(pic);
						}
						xzResult.setPrice(jsonResult.getJSONObject(i)
								.getDouble("price"));
						xzResult.setProvince_name(jsonResult.getJSONObject(i)
								.getString("province_name"));
						xzResult.setCity_name(jsonResult.getJSONObject(i)
								.getString("city_name"));
						xzResult.setRegion_name(jsonResult.getJSONObject(i)
								.getString("region_name"));
						long dat_time = jsonResult.getJSONObject(i).getLong(
								"data_time");
						System.out.println("日期" + LongtoDateUtils.longToDate(dat_time));
						String data_timetime = LongtoDateUtils
								.longToDate(dat_time);
						xzResult.setData_time(data_timetime);
						xzResult.setDescription(jsonResult.getJSONObject(i)
								.getString("description"));
						xzResultdBeanList.add(xzResult);
					}
					// As in the first-page branch, no_seek depends on totalCount, so a later page
					// with rows never hides results already shown.
					if (totalCount == 0) {
						no_seek.setVisibility(View.VISIBLE);
					} else {
						no_seek.setVisibility(View.GONE);
					}

					// The list changed in place, so notifying the existing adapter is enough.
					xzPageAdapter.notifyDataSetChanged();
					myListView.onRefreshComplete();

				} catch (JSONException e) {
					e.printStackTrace();
					// Rows appended before the error stay in the list and are shown.
					xzPageAdapter.notifyDataSetChanged();
					myListView.onRefreshComplete();
				}

			} else {
				// A failed pull-up takes its page back, so the next pull-up asks for it again.
				if (625 == taskId) {
					// Example: a pull-up that raised moreCount from 1 to 2 and failed sets it back
					// to 1.
					moreCount--;
				}
				if (626 == taskId) {
					moreZrCount--;
				}
				if (627 == taskId) {
					moreQgCount--;
				}
			}

		}
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {
	}
}
