/*
 * A ListView measured at the full height of all its rows, using a very large AT_MOST height spec,
 * so an enclosing ScrollView does the scrolling instead.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView，高度为全部内容的高度，用于ScrollView里
 */
public class ListViewForScrollView1 extends ListView {

	public ListViewForScrollView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按全部内容的高度测量，放在ScrollView里时不再只显示一行
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
