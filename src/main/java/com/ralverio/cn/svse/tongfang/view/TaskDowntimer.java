/*
 * A Tasktimer whose starting value is built from day, hour, minute and second set through setters
 * before run().
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 团购倒计时：先设天、时、分、秒，run()开始倒数
 */
public class TaskDowntimer extends Tasktimer {

	private int day, hour, minute, second;

	public TaskDowntimer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	/**
	 * 按设好的天、时、分、秒开始倒数，列表复用时会重新开始
	 */
	public void run() {
		// Long literals keep the sum in long. Day 1, hour 2, minute 3, second 4 gives 86400 + 7200
		// + 180 + 4 = 93784 seconds.
		initTime(day * 86400L + hour * 3600L + minute * 60L + second);
		start();
	}
}
