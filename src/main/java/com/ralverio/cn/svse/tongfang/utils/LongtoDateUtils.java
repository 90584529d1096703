/*
 * Formats millisecond timestamps with fixed patterns in the device's default time zone. A new
 * SimpleDateFormat is built for each call, so no formatter is shared between calls or threads.
 */
package com.ralverio.cn.svse.tongfang.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间戳转日期字符串
 */
public class LongtoDateUtils {

	/** 年月日时分秒，如 2017-05-01 08:30:00 */
	public static String longToDate(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	/** 精确到秒（下拉刷新的更新时间） */
	public static String longToDateToSs(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	/** 精确到日，如 2017-05-01 */
	public static String longToDateToRi(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** 一般显示：年月日时分，如 2017-05-01 08:30 */
	public static String longToDateYiBan(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
