/*
 * Shows one notice whose title and content arrive as the Intent extras NoticeTitle and
 * NoticeContent. Nothing is fetched, so every task callback is an empty stub. Fields marked with
 * TAInjectView are bound by view id. initView fills them, and setViewAction registers the back
 * button, which is the only view given a click listener.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

/**
 * 公告详情：显示首页公告的标题和内容
 */
public class ActivityNotice extends CommonBaseActivity {
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	@TAInjectView(id = R.id.noticeTitleText)
	public TextView noticeTitleText;
	@TAInjectView(id = R.id.noticeContentText)
	public TextView noticeContentText;

	@Override
	public int setLayoutId() {
		return R.layout.activity_notice;
	}

	@Override
	public void initView() {
		titleName.setText("公告详情");
		noticeTitleText.setText(getIntent().getStringExtra("NoticeTitle"));
		// 公告内容可能带 HTML 标签
		String content = getIntent().getStringExtra("NoticeContent");
		// A missing extra shows empty text instead of passing null to Html.fromHtml.
		noticeContentText.setText(content == null ? "" : Html.fromHtml(content));
	}

	@Override
	public void initDataBefore() {
	}

	@Override
	public void initDataAfter() {
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Finishes on any click, because the back button is the only view registered with this
		// listener.
		finish();
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
	}
}
