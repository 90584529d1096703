package com.ralverio.cn.svse.tongfang.SelectWheelview;

import com.ralverio.cn.svse.tongfang.wheel.WheelView;
/**
 * Wheel clicked listener interface. The onItemClicked() method is called
 * whenever a wheel item is clicked 1) New Wheel position is set 2) Wheel view
 * is scrolled
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
