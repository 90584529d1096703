/*
 * Callback receiving a WheelView together with an old and a new integer value.
 */
package com.ralverio.cn.svse.tongfang.view.wheelview;

import com.ralverio.cn.svse.tongfang.wheel.WheelView;
public interface OnWheelChangedListener {
    void onChanged(WheelView wheelView, int oldValue, int newValue);
}
