package com.ralverio.cn.svse.tongfang.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

	/** 毫秒时间戳 → yyyy-MM-dd HH:mm:ss */
	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}
}
