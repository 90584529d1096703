/*
 * A TextView countdown driven by a Handler. start() fixes an end time on the elapsed-realtime
 * clock from the seconds last given to initTime. The ticker recomputes the time left from that end
 * time on each run, so late ticks do not add up to drift. Subclasses override format for the text
 * and onTimeComplete for the end.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字：initTime设剩余秒数，start开始每秒刷新，到0时调用onTimeComplete
 */
public class Tasktimer extends TextView {

	private final Handler handler = new Handler();
	/** 结束时刻(开机以来的毫秒) */
	private long endTime;
	private long seconds;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			// Adding 999 rounds up, so 1500 ms left shows 2, and only 0 ms or less counts as
			// finished.
			long left = (endTime - SystemClock.elapsedRealtime() + 999) / 1000;
			if (left <= 0) {
				setText(format(0));
				onTimeComplete();
			} else {
				setText(format(left));
				// The wait is 1000 minus the sub-second part of the time left. For example, 4300
				// ms left (shown as 5) waits 700 ms, reaching 3600 ms (shown as 4).
				handler.postDelayed(this, 1000 - (endTime - SystemClock.elapsedRealtime()) % 1000);
			}
		}
	};

	public Tasktimer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param seconds 剩余秒数
	 */
	public void initTime(long seconds) {
		this.seconds = seconds;
	}

	public void start() {
		handler.removeCallbacks(ticker);
		// Removing pending ticks first makes a repeated start() restart the countdown rather than
		// run two tickers.
		endTime = SystemClock.elapsedRealtime() + seconds * 1000;
		setText(format(Math.max(seconds, 0)));
		handler.postDelayed(ticker, 1000);
	}

	/**
	 * 倒计时到0
	 */
	protected void onTimeComplete() {
	}

	/**
	 * 剩余时间的文字，如"1天 02:03:04"，不足一天时"02:03:04"
	 */
	protected String format(long seconds) {
		long day = seconds / 86400;
		String time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
		return day > 0 ? day + "天 " + time : time;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ticking stops on detach, and nothing here restarts it on reattach, so start() must be
		// called again.
		handler.removeCallbacks(ticker);
	}
}
