/*
 * Callback receiving a WheelView and the index of a clicked item.
 */
package com.ralverio.cn.svse.tongfang.view.wheelview;

import com.ralverio.cn.svse.tongfang.wheel.WheelView;
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
