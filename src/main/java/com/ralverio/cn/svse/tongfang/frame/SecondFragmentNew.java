/*
 * Lists idle listings in a pull-to-refresh list with paged loading, and opens a listing or the
 * release screen on tap. Loading starts with task 808, a member-info request. A 'user no login'
 * code with a stored user_id opens LoginActivity, and any other code chains task 602 for page 1.
 * Task 602 resets paging and replaces the list and adapter, while task 625 asks for the page after
 * moreCount and appends to the same list. Both list paths and jsonErrorProcess call
 * onRefreshComplete so the pull indicator stops.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.idle.IdleBean;
import com.ralverio.cn.svse.tongfang.bean.idle.IdleDataBean;
import com.ralverio.cn.svse.tongfang.bean.idle.IdleDataResultBean;
import com.ralverio.cn.svse.tongfang.bean.userinfo.UserInfoBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.idle.MyReleaseActivity;
import com.ralverio.cn.svse.tongfang.idle.XianZhiActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.RefreshlvUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.xzpage.IdlePageAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SecondFragmentNew extends CommonBaseFragment implements
		FragmentCallback {
	/**
	 * 闲置对象
	 */
	private IdleBean idleBean;
	@TAInjectView(id = R.id.idle_listview)
	public PullToRefreshListView idle_listview;
	@TAInjectView(id = R.id.loading_ll)
	public LinearLayout loading_ll;
	@TAInjectView(id = R.id.release_play)
	public ImageView release_play;

	/**
	 * 闲置列表数据
	 */
	private ArrayList<IdleDataResultBean> idleDataResultBeanList;

	/**
	 * 列表适配器
	 */
	private IdlePageAdapter idlePageAdapter;

	/**
	 * 第一次加载
	 */
	private boolean resumeFlag = true;

	/**
	 * 标示请求的更多数据
	 */
	private int moreCount = 1;

	@Override
	public int setLayoutId() {
		return R.layout.fragment_idle_new;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initDataBefore() {
		// The list stays hidden until onAfterTaskAction runs, which shows it for any task id.
		idle_listview.setVisibility(View.GONE);
	}

	@Override
	public void initDataAfter() {
		System.out.println("进入initDataAfter");
		RefreshlvUtils.set(idle_listview, context);
		// Loading starts with the member-info check rather than the listing request; task 602
		// follows from onAfterTaskGetBean.
		doHandlerTask(808);
	}

	@Override
	public void setViewAction() {
		release_play.setOnClickListener(this);
		// 下拉刷新 和上啦加载更多
		idle_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						doHandlerTask(602);
					}

					// 上啦加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Until a first page has loaded, a pull-up loads page 1.
						doHandlerTask(null == idleDataResultBeanList ? 602 : 625);
					}
				});

		idle_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bu = new Bundle();
				// Positions from the pull-to-refresh list are one higher than the data index, so
				// the row is read at position - 1.
				IdleDataResultBean idleDataResultBean = idleDataResultBeanList
						.get(position - 1);
				int idle_id = idleDataResultBean.getIdle_id();
				bu.putInt("IDLE_ID", idle_id);

				Intent intent = new Intent(context, XianZhiActivity.class);
				intent.putExtras(bu);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		loading_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		String result = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();

		if (808 == taskId) {
			httpArgs.put("userCookieId", Utils.getUserId(context));
			result = NetAide.getJsonByPara(httpArgs, "member/query/myInfo");
		}
		if (602 == taskId) {// 下拉
			// A pull-down restarts paging so that later pull-ups ask for page 2 onward; the page
			// size is fixed at 10.
			moreCount = 1;
			httpArgs.put("pageSize", "10");
			httpArgs.put("currentPageNum", "1");
			result = NetAide.getJsonByPara(httpArgs, "idle/query/list");
		} else if (625 == taskId) {
			httpArgs.put("pageSize", "10");
			// moreCount is the last page loaded, so a pull-up asks for the page after it.
			httpArgs.put("currentPageNum", (moreCount + 1) + "");
			result = NetAide.getJsonByPara(httpArgs, "idle/query/list");
		}

		return result;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception exception) {

	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
		loading_ll.setVisibility(View.GONE);
		JsonBaseBean jsonBaseBean = null;
		if (602 == taskId
				|| 625 == taskId) {
			idleBean = JsonUtils.getJsonBean(context, input, IdleBean.class);
			jsonBaseBean = idleBean;
		}

		else if (808 == taskId) {
			UserInfoBean userInfoBean = JsonUtils.getJsonBean(context, input,
					UserInfoBean.class);
			jsonBaseBean = userInfoBean;

			String code = userInfoBean.getCode();
			// Only the exact code 'user no login' takes the login branch; when no user_id is
			// stored, nothing further loads.
			if ("user no login".equals(code)) {
				String userId = PreferencesUtils.getString(context, "user_id");
				System.out.println("userId==" + userId);
				if (userId != null) {
					System.out.println("跳进登录界面");
					Intent intent6 = new Intent(context,
							com.ralverio.cn.svse.tongfang.login.LoginActivity.class);
					startActivity(intent6);
				}
			} else {
				// Task 602 starts here, so the listing loads only after the member-info response
				// has been parsed.
				doHandlerTask(602);
			}
		}
		return jsonBaseBean;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		idle_listview.setVisibility(View.VISIBLE);

		if (602 == taskId) {
			IdleDataBean idleDataBean = idleBean.getData();
			if (idleDataBean != null) {
				// Each pull-down replaces both the list and the adapter; if data is null, the
				// previous rows stay on screen.
				idleDataResultBeanList = (ArrayList<IdleDataResultBean>) idleDataBean
						.getResult();
				idlePageAdapter = new IdlePageAdapter(context,
						idleDataResultBeanList);
				idle_listview.setAdapter(idlePageAdapter);
			}
			idle_listview.onRefreshComplete();

		} else if (625 == taskId) {
			IdleDataBean idleDataBean = idleBean.getData();
			if (idleDataBean != null) {
				for (IdleDataResultBean idleDataResultBean : idleDataBean.getResult()) {
					idleDataResultBeanList.add(idleDataResultBean);
				}
				// moreCount advances only on a non-empty page. After page 1 it is 1, so a pull-up
				// asks for page 2; ten rows there make it 2. An empty page 3 leaves it at 2, so
				// the next pull-up asks for page 3 again.
				if (!idleDataBean.getResult().isEmpty()) {
					moreCount++;
				}
				idlePageAdapter.notifyDataSetChanged();
			}
			idle_listview.onRefreshComplete();

		}
	}

	@Override
	protected void jsonErrorProcess() {
		loading_ll.setVisibility(View.GONE);
		idle_listview.onRefreshComplete();
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.release_play:

			Intent intents = new Intent(context, MyReleaseActivity.class);
			startActivity(intents);
			break;

		}

	}

	@Override
	public void handle() {
		System.out.println("进入hand");
		// Clears the rows on screen, then restarts from task 808, repeating the login check before
		// page 1 reloads.
		if (null != idleDataResultBeanList) {
			idleDataResultBeanList.clear();
		}
		if (null != idlePageAdapter) {
			idlePageAdapter.notifyDataSetChanged();
		}
		doHandlerTask(808);
	}

}
