/*
 * Helpers for a ListView inside a ScrollView. One sets the list's height to the sum of its
 * measured items plus the dividers between them, so the list needs no scrolling of its own. The
 * other scrolls the ScrollView back to the top.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * ScrollView 中嵌套 ListView 的处理
 */
public class ScrollviewUtils {

	/**
	 * 按全部条目的高度设置 ListView 的高度（须在 setAdapter 之后调用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// n items have n - 1 dividers. Four items of 60px with 1px dividers give 240 + 3 = 243px.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 列表高度改变后让 ScrollView 回到顶部
	 */
	public static void scrollHandler(final ScrollView scrollView) {
		// Posting the scroll makes it run on a later turn of the UI thread's message queue. A
		// layout request already queued for the new list height is handled first.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}
}
