package com.ralverio.cn.svse.tongfang.utils;

/**
 * 日期格式化
 */
public class DateUtils {

	/** 毫秒时间戳 → yyyy-MM-dd HH:mm:ss */
	public static String getTime(long time) {
		return LongtoDateUtils.longToDate(time);
	}
}
