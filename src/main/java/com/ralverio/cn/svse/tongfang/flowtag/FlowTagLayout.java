/*
 * Places the views produced by a ListAdapter left to right, wrapping to a new line when the next
 * view would pass the available width. In single mode, at most one tag can be selected. setAdapter
 * registers an observer so that every data change rebuilds all children through reloadData, which
 * also chooses the initial selection. Clicks go to onTagClick, which moves the selected state and
 * reports it to the listener. onMeasure and onLayout use the same wrap rule and the same spacing.
 */
package com.ralverio.cn.svse.tongfang.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局：适配器的每一项是一个标签，一行放不下时换行。单选模式下点标签选中它(再点取消)，
 * 选中的标签setSelected(true)，并回调OnTagSelectListener
 */
public class FlowTagLayout extends ViewGroup {

	/** 不可选 */
	public static final int FLOW_TAG_CHECKED_NONE = 0;
	/** 单选 */
	public static final int FLOW_TAG_CHECKED_SINGLE = 1;

	private ListAdapter adapter;
	/**
	 * reloadData reads this value, so it must be set before setAdapter for the initial selection
	 * to apply. The same holds for selectCode.
	 */
	private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
	/** 一开始选中第几个标签(从1起)，0表示由适配器的OnInitSelectedPosition决定 */
	private int selectCode;
	private OnTagSelectListener onTagSelectListener;
	/** 当前选中的位置，-1为没有 */
	private int checkedPosition = -1;
	/** 标签之间的间距 */
	private final int spacing;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadData();
		}
	};

	public FlowTagLayout(Context context) {
		super(context);
		// 8dp in pixels, for example 16 px at density 2.0. It is used both between tags and
		// between lines.
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public void setTagCheckedMode(int tagMode) {
		this.tagCheckMode = tagMode;
	}

	/**
	 * @param selectCode 载入标签时选中第selectCode个(从1起)
	 */
	public void setSelectCode(int selectCode) {
		this.selectCode = selectCode;
	}

	public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
		this.onTagSelectListener = onTagSelectListener;
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		reloadData();
	}

	/**
	 * 重新生成全部标签，按selectCode或OnInitSelectedPosition定初始选中
	 */
	private void reloadData() {
		// Rebuilds every child with no view recycling, so child indexes always equal adapter
		// positions, which onTagClick relies on.
		removeAllViews();
		checkedPosition = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View tag = adapter.getView(i, null, this);
			addView(tag);
			// Only the first match is selected, and later matches are skipped. With selectCode 3,
			// index 2 is selected. With selectCode 0, the adapter decides only if it implements
			// OnInitSelectedPosition.
			if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE && checkedPosition < 0) {
				boolean selected = selectCode > 0 ? i == selectCode - 1
						: adapter instanceof OnInitSelectedPosition && ((OnInitSelectedPosition) adapter).isSelectedPosition(i);
				if (selected) {
					checkedPosition = i;
					tag.setSelected(true);
				}
			}
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClick(position);
				}
			});
		}
	}

	private void onTagClick(int position) {
		if (tagCheckMode != FLOW_TAG_CHECKED_SINGLE) {
			return;
		}
		List<Integer> selectedList = new ArrayList<Integer>();
		if (checkedPosition == position) {
			// 再点一次取消选中
			getChildAt(position).setSelected(false);
			checkedPosition = -1;
		} else {
			if (checkedPosition >= 0) {
				getChildAt(checkedPosition).setSelected(false);
			}
			getChildAt(position).setSelected(true);
			checkedPosition = position;
			// The listener gets this one index, or an empty list after a deselect.
			selectedList.add(position);
		}
		if (onTagSelectListener != null) {
			onTagSelectListener.onItemSelect(this, selectedList);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// The lineWidth > 0 test keeps an overly wide tag alone on a line instead of wrapping
			// past an empty one. Example with maxWidth 300, spacing 8 and widths 100, 120 and 90:
			// lineWidth becomes 108, then 236, and since 236 + 90 = 326 > 300, the third tag
			// wraps.
			if (lineWidth > 0 && !unlimited && lineWidth + w > maxWidth) {
				// 换行
				height += lineHeight + spacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += w + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
			width = Math.max(width, lineWidth - spacing);
		}
		// Adds the height of the last line, which the loop never closes.
		height += lineHeight;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int left = getPaddingLeft(), top = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			if (left > getPaddingLeft() && left + w > maxRight) {
				left = getPaddingLeft();
				top += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(left, top, left + w, top + child.getMeasuredHeight());
			left += w + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
