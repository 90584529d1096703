/*
 * Sizes a GridView so every row shows at once. It measures each adapter view, takes the tallest
 * item of each row, and adds the vertical spacing between rows plus the grid's top and bottom
 * padding. With 7 items and 3 columns there are 3 rows and 2 spacings.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * ScrollView 中嵌套 GridView：按行数计算 GridView 的高度
 */
public class CountHeight {

	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// getNumColumns can report a non-positive value, such as the auto-fit marker before
		// layout. Using at least 1 keeps the loop step positive.
		int columns = Math.max(gridView.getNumColumns(), 1);
		int count = adapter.getCount();
		int totalHeight = 0;
		int rows = 0;
		for (int i = 0; i < count; i += columns) {
			// 每行取该行最高的条目
			int rowHeight = 0;
			for (int j = i; j < Math.min(i + columns, count); j++) {
				View item = adapter.getView(j, null, gridView);
				// measure(0, 0) passes unspecified measure specs, so each item reports its natural
				// height.
				item.measure(0, 0);
				rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
			}
			totalHeight += rowHeight;
			rows++;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0)
				+ gridView.getPaddingTop() + gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}
}
