/*
 * Integer codes for a press state: 0 default, 1 click, 2 long press.
 */
package com.ralverio.cn.svse.tongfang.mycenter;

public class ClickType {
    /**
     * 默认状态
     */
    public static final int defaultType = 0;
    public static final int clickType = 1;
    /**
     * 长按状态
     */
    public static final int longClickType = 2;

}
