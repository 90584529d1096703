/*
 * Shows a paged list of activities for the channel named by the "ChannelTagName" extra, loading
 * pages through task 1301 with pull-to-refresh and load-more. Each run of the task posts the
 * current pageNo and pageSize and parses the reply into movementRoot. The reply then either
 * rebuilds the adapter for page 1 or appends rows for later pages. Gesture callbacks and task
 * results reach the list only through the static UiHandler, whose codes close the refresh header
 * (0), finish the screen (1) or close the load-more footer (2). pageNo and totalPageCount are
 * copied from each successful reply and limit how far load-more may advance.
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
import com.ralverio.cn.svse.tongfang.adapter.MovementItemAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.MovementItemBean;
import com.ralverio.cn.svse.tongfang.entity.MovementRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

/**
 * 活动
 */
public class MovementActivity extends CommonBaseActivity implements RefreshListView.OnRefreshListener,
        RefreshListView.OnLoadMoreListener {

    // title 返回按钮
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    // title 名称
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;

    /**
     * List with a pull-down refresh header and a load-more footer; this activity is the listener
     * for both.
     */
    @TAInjectView(id = R.id.movementListview)
    public RefreshListView movementListview;

    /**
     * Created by each page-1 reply and appended to by later pages; load-more only requests a page
     * once totalPageCount is nonzero, and that value is set in the same branch that creates the
     * adapter.
     */
    private MovementItemAdapter movementItemAdapter;

    /**
     * Last parsed reply, kept in a field so both onAfterTaskAction and onAfterTask can read its
     * status after the task.
     */
    private MovementRoot movementRoot;
    /**
     * Static and public, so any code holding the class can post to it; set to ownUiHandler in
     * initDataAfter and swapped for a bare Handler in onDestroy.
     */
    public static Handler UiHandler;
    /**
     * This instance's own handler, kept apart from the static field so onDestroy can tell whether
     * the static one still belongs to this activity.
     */
    private Handler ownUiHandler;
    private String TagName;
    
    /**
     * pageNo is the page last requested or loaded, starting at 1; totalPageCount stays 0 until a
     * reply reports pages, and while it is 0 load-more requests nothing.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int totalPageCount = 0;
    /**
     * Web address from the latest successful reply, handed to WebActivity for items of type 1; it
     * is empty until a reply arrives.
     */
    private String Url = "";

    @Override
    public int setLayoutId() {
        return R.layout.activity_movement;
    }

    @Override
    public void initView() {
    	titleName.setText(TagName);
    }

    @Override
    public void setViewAction() {
        // 设置控件点击监听
        titleReturnImgBtn.setOnClickListener(this);
        movementListview.setOnRefreshListener(this);
        movementListview.setOnLoadMoreListener(this);
        movementListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's background image carries its MovementItemBean as a tag. Type 0 opens
                // the tourism screen, type 1 opens a web page with the item name, Url and activity
                // id, and any other type does nothing.
                MovementItemBean movementItemBean = (MovementItemBean) view.findViewById(R.id.movementBgImg).getTag();
                switch (movementItemBean.getActivity_type()) {
					case 0:
						startActivity(new Intent(MovementActivity.this, TourismActivity.class));
						break;
					case 1:
						Intent intent = new Intent(MovementActivity.this, WebActivity.class);
						intent.putExtra("Title", movementItemBean.getActivity_name());
						intent.putExtra("WebUrl", Url);
						intent.putExtra("Type", 1);
						intent.putExtra("activityId", movementItemBean.getActivity_id());
						startActivity(intent);
						break;
				}
            }
        });

    }

    @Override
    public void initDataBefore() {
    	// Channel name that initView shows as the title.
    	TagName = getIntent().getStringExtra("ChannelTagName");
    	// First load runs with pageNo still 1, so its reply builds a fresh adapter.
    	doHandlerTask(1301);
    }

    @Override
    public void initDataAfter() {
        // Both fields get the same handler. Message 0 ends a refresh and message 2 ends a
        // load-more, and each also redraws the list if an adapter exists; message 1 closes the
        // screen.
        UiHandler = ownUiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 0:
                    // 设置更新时间
                    movementListview.setOnRefreshComplete();
                    if (movementItemAdapter != null) {
                        movementItemAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    finish();
                    break;
                case 2:
                    movementListview.setOnLoadMoreComplete();
                    if (movementItemAdapter != null) {
                        movementItemAdapter.notifyDataSetChanged();
                    }
                    break;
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
        case 1301:
            // Request body holds the stored user id plus the page position; the reply is parsed in
            // onAfterTaskGetBean under the same task id.
            httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
            httpArgs.put("pageNo", String.valueOf(pageNo));// 当前第几页
            httpArgs.put("pageSize", String.valueOf(pageSize));// 每页数量
            result = NetAide.postJSONByPara(httpArgs, "activityList");
            break;
        }

        return result;
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        JsonBaseBean jsonBaseBean = null;
        switch (taskId) {
        case 1301:
            // Stores the parse in the field for the later callbacks; any other task id returns
            // null.
            movementRoot = JsonUtils.getJsonBean(MovementActivity.this, result, MovementRoot.class);
            jsonBaseBean = movementRoot;
            break;
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        switch (taskId) {
        case 1301:
            if (movementRoot != null && movementRoot.getStatus() == 1) {
            	// A refresh replaces the rows, also with an empty first page. A later page that
            	// reports zero pages only closes the load-more footer.
            	if (movementRoot.getData().getPage().getTotalPageCount() != 0 || pageNo == 1) {
					// Later pages append each returned row to the existing adapter, while page 1
					// swaps in a new adapter and drops the old rows.
					if (pageNo != 1) {
						for (int i = 0; i < movementRoot.getData().getPage().getResult().size(); i++) {
							movementItemAdapter.addMyData(movementRoot.getData().getPage().getResult().get(i));
						}
						movementItemAdapter.notifyDataSetChanged();
						UiHandler.sendEmptyMessage(2);
					} else {
						movementItemAdapter = new MovementItemAdapter(this, movementRoot.getData().getPage().getResult());
						movementListview.setAdapter(movementItemAdapter);
						UiHandler.sendEmptyMessage(0);
					}
					// The server's current page and page count replace the local ones, so
					// load-more checks against the latest reply. Example: currentPageNo 2 with
					// totalPageCount 5 lets load-more go on to page 3.
					pageNo = movementRoot.getData().getPage().getCurrentPageNo();
					totalPageCount = movementRoot.getData().getPage().getTotalPageCount();
				} else {
					UiHandler.sendEmptyMessage(2);
				}
            	// Updated on every status-1 reply, even one that added no rows.
            	Url = movementRoot.getData().getUrl();
			} else {
				// A missing reply, or one whose status is not 1, still closes the indicator that
				// matches the request: the footer for a later page, the header for page 1.
				if (pageNo != 1) {
	                UiHandler.sendEmptyMessage(2);
	            } else {
	                UiHandler.sendEmptyMessage(0);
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
        if (1301 == taskId && (movementRoot == null || movementRoot.getStatus() != 1)) {
            if (pageNo != 1) {
                pageNo = pageNo - 1;
                UiHandler.sendEmptyMessage(2);
            } else {
                UiHandler.sendEmptyMessage(0);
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
	public void onLoadMore() {
		// The background thread only sleeps, and all page state is touched inside the posted
		// Runnable; an interrupted sleep prints its trace and posts nothing.
		new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 在这里执行长时间耗时的方法，如联网请求数据
                            pageNo = pageNo + 1;
                            // Runs on the main thread after a 2 s delay. The page is advanced first and
                            // rolled back past the end. Example: totalPageCount 3, pageNo 3 becomes 4,
                            // fails the check, returns to 3, and only the load-more footer is closed.
                            if (pageNo <= totalPageCount && totalPageCount != 0) {
                                doHandlerTask(1301);
                            } else {
                                pageNo = pageNo - 1;
                                UiHandler.sendEmptyMessage(2);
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
	public void onRefresh() {
		// Same 2 s hand-off as load-more, then the page resets to 1 and is requested again, so the
		// reply rebuilds the adapter from scratch.
		new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 在这里执行长时间耗时的方法，如联网请求数据
                            pageNo = 1;
                            doHandlerTask(1301);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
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

	@Override
	protected void onDestroy() {
		// Clears the static handler only while it is still this instance's: pending messages and
		// posted Runnables are dropped and a plain Handler takes its place, so late posts no
		// longer reach this list. A handler set by another instance is left alone.
		if (ownUiHandler != null && UiHandler == ownUiHandler) {
			ownUiHandler.removeCallbacksAndMessages(null);
			UiHandler = new Handler();
		}
		super.onDestroy();
	}

}
