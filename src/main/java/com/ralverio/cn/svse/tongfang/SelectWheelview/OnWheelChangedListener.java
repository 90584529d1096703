package com.ralverio.cn.svse.tongfang.SelectWheelview;

import com.ralverio.cn.svse.tongfang.wheel.WheelView;
/**
 * Wheel changed listener interface. The onChanged() method is called whenever
 * current wheel positions is changed: Wheel scrolling/animation has finished
 * Wheel value has altered programmatically
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
