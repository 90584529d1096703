/*
 * Shows the member's point overview: an activity image, a grid of point entries and a list of
 * point types. Task 800 posts the stored user id and company id to "getMemberPointList" and parses
 * the reply into memberPointRoot. The same point list then feeds both the grid adapter and the
 * list adapter. The list is stretched to the full height of its rows. Taps route by tags read from
 * the tapped item's child views: the grid opens one of three screens, the list opens
 * IntegralDetailActivity for a point type. The data is loaded again on resume whenever the user is
 * logged in.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.TargetApi;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.IntegralAdapter;
import com.ralverio.cn.svse.tongfang.adapter.IntegralListAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.MemberPointRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseFragment;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IntegralFragment extends CommonBaseFragment {
	/**
	 * 数据部分
	 */
	@TAInjectView(id = R.id.productFractionGridView)
	public MyGridView productFractionGridView;
	/**
	 * Grid adapter, rebuilt on every task 800 result from the same list as integralListAdapter.
	 */
	private IntegralAdapter integralAdapter;

	@TAInjectView(id = R.id.IntegralListview)
	public ListView IntegralListview;// 积分列表
	private IntegralListAdapter integralListAdapter;

	@TAInjectView(id = R.id.activityImg)
	public ImageView activityImg;
	/**
	 * Shared universal-image-loader instance, used only for the activity banner image.
	 */
	private ImageLoader imageLoader;

	private MemberPointRoot memberPointRoot;

	@Override
	public int setLayoutId() {
		return R.layout.fragment_integral;
	}

	@Override
	public void setViewAction() {
		productFractionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@TargetApi(11)
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Type tag is parsed as an int, e.g. "6" gives 6; with no tag the tap does
				// nothing.
				Object Type = view.findViewById(R.id.integralItemNameText).getTag();
				if (Type != null) {
					int TypeId = Integer.parseInt(Type.toString());
					// -1 opens LeaveUnusedActivity with no extras.
					if (TypeId == -1) {
						startActivity(new Intent(getActivity(), LeaveUnusedActivity.class));
					} else if (TypeId == 6) {
						// 通过Tag取得标签名称
						String TagName = view.findViewById(R.id.recordImg).getTag().toString();
						Intent intent = new Intent(getActivity(), MovementActivity.class);
						intent.putExtra("ChannelTagName", TagName);
						startActivity(intent);
					} else {
						// 通过Tag取得标签ID
						int TagId = Integer.parseInt(view.findViewById(R.id.integralItemImg).getTag().toString());
						if (TagId != 0) {
							// 通过Tag取得标签名称
							String TagName = view.findViewById(R.id.recordImg).getTag().toString();
							Intent intent = new Intent(getActivity(), CategoryActivity.class);
							intent.putExtra("ChannelTagID", TagId);
							intent.putExtra("ChannelTagName", TagName);
							startActivity(intent);
						}
					}
				}
			}
		});

		IntegralListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listRightLay tag is parsed to an int and passed as "pointTypeId", the extra
				// IntegralDetailActivity reads.
				int tag = Integer.parseInt(view.findViewById(R.id.listRightLay).getTag().toString());
				Intent intent = new Intent(context, IntegralDetailActivity.class);
				intent.putExtra("pointTypeId", tag);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initView() {

	}

	@Override
	public void initDataBefore() {
		// 活动图片
		imageLoader = ImageLoader.getInstance();
		// 800 is the task id checked by onTask, onAfterTaskGetBean and onAfterTaskAction; handle
		// and onResume start it again.
		doHandlerTask(800);
	}

	@Override
	public void initDataAfter() {
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		String result = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		if (800 == taskId) {
			httpArgs.put("userCookieId", PreferencesUtils.getString(getActivity(), "user_id"));
			// Company id comes from MyApplication and is sent alongside the user id read from
			// preferences.
			httpArgs.put("companyId", MyApplication.getCompany());
			result = NetAide.postJSONByPara(httpArgs, "getMemberPointList");
		}
		return result;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String doTaskResult, int taskId) {
		if (800 == taskId) {
			memberPointRoot = JsonUtils.getJsonBean(getActivity(), doTaskResult, MemberPointRoot.class);
			return memberPointRoot;
		}
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (800 == taskId) {
			// The banner is loaded only when the image name is neither null nor empty; the name is
			// appended to a fixed base URL.
			if (memberPointRoot.getData().getImage().getImage() != null && !memberPointRoot.getData().getImage().getImage().equals("")) {
				imageLoader.displayImage("https://www.shop.example/pic/" + memberPointRoot.getData().getImage().getImage(), activityImg);
			}
			integralAdapter = new IntegralAdapter(getActivity(), memberPointRoot.getData().getMemberPointList());
			productFractionGridView.setAdapter(integralAdapter);
			integralListAdapter = new IntegralListAdapter(getActivity(), memberPointRoot.getData().getMemberPointList());
			IntegralListview.setAdapter(integralListAdapter);
			// Must run after setAdapter, because the height is computed from the rows the adapter
			// produces.
			setListViewHeight(IntegralListview);
		}
	}

	/**
	 * Sets the list's height to the sum of its row heights so every row shows without scrolling.
	 * It expects an IntegralListAdapter and returns early when no adapter is set.
	 */
	public void setListViewHeight(ListView siteCommentListView) {
		IntegralListAdapter listAdapter = (IntegralListAdapter) siteCommentListView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, siteCommentListView);
			// A spec of 0 is UNSPECIFIED mode, so each row reports the height it wants.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = siteCommentListView.getLayoutParams();
		// Dividers sit only between rows; e.g. 3 rows of 60 px with 1 px dividers give 180 + 2 =
		// 182. Math.max keeps the divider part at 0 for an empty list.
		params.height = totalHeight + (siteCommentListView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		siteCommentListView.setLayoutParams(params);
	}

	public void handle() {
		// When logged out only the application's badge is hidden and no data is requested.
		if (!Utils.isLogin(getActivity())) {
			MyApplication.badgeView.setVisibility(View.GONE);
		} else {
			doHandlerTask(800);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume while logged in, so point totals refresh after returning from a
		// detail screen.
		if (Utils.isLogin(getActivity())) {
			doHandlerTask(800);
		}
	}
}
