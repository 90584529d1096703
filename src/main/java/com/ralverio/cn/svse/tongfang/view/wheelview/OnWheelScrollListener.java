/*
 * Callback pair taking a WheelView, one method for scroll start and one for scroll finish.
 */
package com.ralverio.cn.svse.tongfang.view.wheelview;

import com.ralverio.cn.svse.tongfang.wheel.WheelView;
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
