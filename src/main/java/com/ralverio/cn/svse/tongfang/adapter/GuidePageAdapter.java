/*
 * Pages the given guide views through MyPagerAdapter; the context argument is not stored.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 启动引导页的图片页
 */
public class GuidePageAdapter extends MyPagerAdapter {

	public GuidePageAdapter(Context context, List<View> viewList) {
		super(viewList);
	}
}
