/*
 * Queried by FlowTagLayout in single mode when selectCode is 0. The first position that returns
 * true is the one selected.
 */
package com.ralverio.cn.svse.tongfang.flowtag;

/**
 * 适配器实现此接口时，FlowTagLayout载入标签时按它决定哪些位置一开始就选中
 */
public interface OnInitSelectedPosition {
	boolean isSelectedPosition(int position);
}
