/*
 * Supplies a wheel's item strings by index, plus the item count and the maximum item length.
 */
package com.ralverio.cn.svse.tongfang.SelectWheelview;

public interface WheelAdapter {
	String getItem(int index);
	int getItemsCount();
	int getMaximumLength();  
}
