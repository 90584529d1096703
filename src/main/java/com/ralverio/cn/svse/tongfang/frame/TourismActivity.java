/*
 * Lists tourist attractions page by page from "travelList", with pull-to-refresh and load-more on
 * a RefreshListView; tapping a row opens WebActivity. Task 1302 drives onTask's POST with
 * userCookieId, pageNo and pageSize. onAfterTaskGetBean parses the reply into tourismRoot and
 * onAfterTaskAction builds a new adapter for page 1 or appends later pages. The static UiHandler
 * ends the refresh (0) or load-more (1) indicator. sendUi posts to it from worker threads and does
 * nothing once onDestroy has cleared it, while pageNo and totalPageCount are shared between those
 * threads and the task callbacks.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.TourismItemAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.TourismItemBean;
import com.ralverio.cn.svse.tongfang.entity.TourismRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

/**
 * 景点选择
 */
public class TourismActivity extends CommonBaseActivity implements RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

	/**
	 * Static so that the static sendUi can reach it; it is set in initDataAfter and set to null in
	 * onDestroy.
	 */
	public static Handler UiHandler;

	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;

	@TAInjectView(id = R.id.tourismListview)
	public RefreshListView tourismListview;

	@TAInjectView(id = R.id.titleName)
	public TextView titleName;

	// 景点列表Adapter
	private TourismItemAdapter tourismItemAdapter;
	// 景点列表Root
	private TourismRoot tourismRoot;
	
	/**
	 * One-based page to request; load-more moves it forward, refresh resets it to 1, and a
	 * successful reply overwrites it with the server's page number.
	 */
	private int pageNo = 1;
	
	private int pageSize = 10;
	
	/**
	 * Stays 0 until a non-empty reply arrives, and while it is 0 load-more never sends a request.
	 */
	private int totalPageCount = 0;
	
	/**
	 * Link from the last successful reply, passed unchanged as "WebUrl" for every row; it stays
	 * empty until the first success.
	 */
	private String Url = "";
	

	@Override
	public int setLayoutId() {
		return R.layout.activity_tourism;
	}

	@Override
	public void initView() {
		titleName.setText("景点选择");
	}

	@Override
	public void initDataBefore() {
		doHandlerTask(1302);
	}

	@Override
	public void initDataAfter() {
		
		UiHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:// 成功刷新
					tourismListview.setOnRefreshComplete();
					break;
				case 1:// 成功更多
					tourismListview.setOnLoadMoreComplete();
					break;
				default:
				}
			};
		};
	}


	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					
					// Trace with totalPageCount 3: from page 3 the value becomes 4, which exceeds
					// 3, so it is stepped back and only the indicator ends; from page 2 it becomes
					// 3 and page 3 is requested.
					pageNo++;
					
					if (pageNo > totalPageCount || totalPageCount == 0) {
						pageNo--;
						sendUi(1);
					} else {
						doHandlerTask(1302);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		}).start();
		
	}

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
					// Refresh always restarts at page 1, so onAfterTaskAction builds a new adapter
					// instead of appending.
					pageNo = 1;
					doHandlerTask(1302);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		}).start();
	}
	

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		tourismListview.setOnRefreshListener(this);
		tourismListview.setOnLoadMoreListener(this);
		tourismListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's data is read from the tag on its tourismBgImgview, not from the
				// adapter by position.
				TourismItemBean tourismItemBean = (TourismItemBean) view.findViewById(R.id.tourismBgImgview).getTag();
				Intent mIntent = new Intent(TourismActivity.this, WebActivity.class);
				mIntent.putExtra("Title", tourismItemBean.getTravel_name());
				mIntent.putExtra("WebUrl", Url);
				mIntent.putExtra("Type", 1);
				mIntent.putExtra("activityId", tourismItemBean.getTravel_id());
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		String mStr = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		// Other task ids send nothing and return null.
		if (taskId == 1302) {
			httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			httpArgs.put("pageNo", String.valueOf(pageNo));
			httpArgs.put("pageSize", String.valueOf(pageSize));
			mStr = NetAide.postJSONByPara(httpArgs, "travelList");
		}
		return mStr;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleReturnImgBtn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
		if (taskId == 1302) {
			tourismRoot = JsonUtils.getJsonBean(this, input, TourismRoot.class);
			// A failed request (NetAide answers "") or any status other than 1 never reaches
			// onAfterTaskAction. It ends whichever indicator matches the current page here: load-more
			// for pages after 1, which is stepped back, and refresh for page 1.
			if (tourismRoot == null || tourismRoot.getStatus() != 1) {
				if (pageNo != 1) {
					pageNo--;
					sendUi(1);
				} else {
					sendUi(0);
				}
			}
			return tourismRoot;
		}
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (taskId == 1302) {
			if (tourismRoot != null && tourismRoot.getStatus() == 1) {
				// A total page count of 0 means an empty result: nothing is shown or appended, and
				// only the matching indicator ends.
				if (tourismRoot.getData().getPage().getTotalPageCount() != 0) {
					if (pageNo != 1 ) {
						for (int i = 0; i < tourismRoot.getData().getPage().getResult().size(); i++) {
							tourismItemAdapter.addMyData(tourismRoot.getData().getPage().getResult().get(i));
						}
						tourismItemAdapter.notifyDataSetChanged();
						sendUi(1);
					} else {
						// Page 1 replaces the adapter and its list, dropping rows appended from
						// earlier pages.
						tourismItemAdapter = new TourismItemAdapter(this, tourismRoot.getData().getPage().getResult());
						tourismListview.setAdapter(tourismItemAdapter);
						sendUi(0);
					}
					// Taken from the server after the update, so the next load-more step counts
					// from the page actually returned.
					pageNo = tourismRoot.getData().getPage().getCurrentPageNo();
					totalPageCount = tourismRoot.getData().getPage().getTotalPageCount();
				} else {
					sendUi(pageNo != 1 ? 1 : 0);
				}
				Url = tourismRoot.getData().getUrl();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued indicator messages so none run after the activity is gone; worker threads
		// that send later find the field null.
		if (UiHandler != null) {
			UiHandler.removeCallbacksAndMessages(null);
		}
		UiHandler = null;
	}

	private static void sendUi(int what) {
		// Copying to a local keeps the null check and the send on the same reference, even if
		// onDestroy clears the field in between.
		Handler h = UiHandler;
		if (h != null) {
			h.sendEmptyMessage(what);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes only on the first back event, ignoring key repeats, and returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
}
