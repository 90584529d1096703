package com.ralverio.cn.svse.tongfang.SelectWheelview;

import com.ralverio.cn.svse.tongfang.wheel.WheelView;
/**
 * Wheel scrolled listener interface. The onScrollingStarted() and
 * onScrollingFinished() methods are called when scrolling of the wheel view
 * starts or ends.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
