/*
 * Lists the point records of one point type, whose id comes from the launching intent's
 * "pointTypeId" extra. Task 801 posts the stored user id and that type id to
 * "getMemberPointDetailList" and parses the reply into pointDetailRoot. When the reply status is
 * 1, the records feed an IntegralDetailAdapter. An empty list swaps the list out for an
 * empty-state layout with its own image and hint. Both the title return button and the back key
 * finish the activity.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.IntegralDetailAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.PointDetailRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * ClassName:IntegralDetailActivity<br/>
 * Function: 积分明细. <br/>
 */
public class IntegralDetailActivity extends CommonBaseActivity {

	/**
	 * 标题
	 */
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;

	/**
	 * 积分明细
	 */
	private IntegralDetailAdapter integralDetailAdapter;

	/**
	 * pull刷新listView
	 */
	@TAInjectView(id = R.id.integralDetailListview)
	public PullToRefreshListView integralDetailListview;

	/**
	 * 空值
	 */
	@TAInjectView(id = R.id.integralDetailHollowRay)
	public RelativeLayout integralDetailHollowRay;
	@TAInjectView(id = R.id.hollowImgview)
	public ImageView hollowImgview;
	@TAInjectView(id = R.id.hollowHintTextview)
	public TextView hollowHintTextview;

	/**
	 * 数据部分
	 */
	private PointDetailRoot pointDetailRoot;
	/**
	 * Read once in initDataBefore and sent as a string request parameter.
	 */
	private int pointTypeId;

	@Override
	public int setLayoutId() {
		return R.layout.activity_integral_detail;
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
	}

	@Override
	public void initView() {
		titleName.setText("积分明细");
	}

	@Override
	public void initDataBefore() {
		/**
		 * 获得积分类型ID
		 */
		pointTypeId = getIntent().getExtras().getInt("pointTypeId");
		// 801 is the task id checked by onTask, onAfterTaskGetBean and onAfterTaskAction.
		doHandlerTask(801);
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
		if (801 == taskId) {
			// User id is read from preferences under "user_id" each time the task runs.
			httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			httpArgs.put("pointTypeId", "" + pointTypeId);
			result = NetAide.postJSONByPara(httpArgs, "getMemberPointDetailList");
		}
		return result;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleReturnImgBtn:
				finish();
				break;
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String doTaskResult, int taskId) {
		if (801 == taskId) {
			pointDetailRoot = JsonUtils.getJsonBean(this, doTaskResult, PointDetailRoot.class);
			return pointDetailRoot;
		}
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (801 == taskId) {
			// Only status 1 updates the screen; any other status leaves the list as laid out with
			// no adapter.
			if (pointDetailRoot.getStatus() == 1) {
				/**
				 * 设置listview
				 */
				integralDetailAdapter = new IntegralDetailAdapter(this, pointDetailRoot.getData());
				integralDetailListview.setAdapter(integralDetailAdapter);
				/**
				 * 判断空值
				 */
				if (pointDetailRoot.getData().size() == 0) {
					hollowImgview.setImageResource(R.drawable.hollow_integraldetail);
					hollowHintTextview.setText("哇~好久没有消费积分了~");
					integralDetailListview.setVisibility(View.GONE);
					integralDetailHollowRay.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 用于捕获返回键监听 回到上个界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means holding the back key finishes only on the first press event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		// Returns false for every key, so each event is reported as not handled.
		return false;
	}
}
