/*
 * String constants for the tag IDs of home page goods sections; each numeric ID is kept as a
 * String.
 */
package com.ralverio.cn.svse.tongfang.config;

/**
 * @类描述 首页商品各个标签的ID封装
 */
public class TagIdInfo {

    //特供
    public static final String TG_ID="81";

    public static final String LP_ID="82";

    //会定
    public static final String HD_ID="83";

    //选择
    public static final String XZ_ID="84";

    //福利
    public final static String FL_ID = "41";

    //随乐
    public final static String SL_ID = "42";

}
