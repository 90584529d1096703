/*
 * FlowTagLayout calls this on every tag click in single mode, passing one index or none.
 */
package com.ralverio.cn.svse.tongfang.flowtag;

import java.util.List;

/**
 * 标签选中状态改变的回调，selectedList为选中的位置，全部取消时为空
 */
public interface OnTagSelectListener {
	void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
