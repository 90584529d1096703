/*
 * Shows a countdown rather than the time of day. Once attached, a ticker runs on every whole
 * uptime second and takes the seconds left as endTime minus (current time plus offsetTime). It
 * shows them as hours, minutes and seconds, and writes the day count into a separate TextView. It
 * calls the ClockListener at five minutes left and at zero, and stops at zero. The first tick runs
 * synchronously inside onAttachedToWindow, so setEndTime, setOffsetTime, setTextView and
 * setClockListener are needed before attachment.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDigitalClock extends DigitalClock {

	Calendar mCalendar;
	private String mFormat;
	private FormatChangeObserver mFormatChangeObserver;
	private Runnable mTicker;
	private Handler mHandler;
	private boolean mTickerStopped = false;

	private static final String m12 = "h:mm aa";
	private static final String m24 = "k:mm";
	private long endTime;
	private long offsetTime;
	private TextView textView;

	private ClockListener mClockListener;

	public interface ClockListener {
		void remainFiveMinutes();

		void timeEnd();
	}

	public CustomDigitalClock(Context context) {
		super(context);
		initClock(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);
	}

	private void initClock(Context context) {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}
		mFormatChangeObserver = new FormatChangeObserver();
		setFormat();
	}

	@Override
	protected void onAttachedToWindow() {
		mTickerStopped = false;
		super.onAttachedToWindow();
		mHandler = new Handler();
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		setFormat();

		mTicker = new Runnable() {
			public void run() {
				if (mTickerStopped) {
					return;
				}
				long currentTime = System.currentTimeMillis();

				// Compares whole seconds, so this fires on the tick in the second exactly 300
				// before endTime's. Example: endTime 1,000,000,500 ms falls in second 1,000,000,
				// so it fires while current time plus offset is in second 999,700.
				if ((currentTime + offsetTime) / 1000 == endTime / 1000 - 5 * 60) {
					// 剩余5分钟
					mClockListener.remainFiveMinutes();
				}

				// Example: 3,725,400 ms left truncates to 3725 s, which shows as 01, 02 and 05 for
				// hours, minutes and seconds, with day 0 written to textView.
				long distanceTime = (endTime - currentTime - offsetTime) / 1000;
				if (distanceTime == 0) {
					// 倒计时结束
					setText(getZeroTime());
					// This sets mTickerStopped, clears pending ticks and unregisters the observer.
					// The post below still happens, and that next run returns at once.
					onDetachedFromWindow();
					mClockListener.timeEnd();
				} else if (distanceTime < 0) {
					setText(getZeroTime());
				} else {
					// 刷新倒计时
					String timeString = dealTime(distanceTime, textView);
					setText(timeString);
				}
				invalidate();
				long now = SystemClock.uptimeMillis();
				// Schedules the next tick at the next whole uptime second; now = 12,345 gives next
				// = 13,000.
				long next = now + (1000 - now % 1000);

				mHandler.postAtTime(mTicker, next);
			}
		};
		mTicker.run();
	}

	/**
	 * Example: 90061 s gives day 1, hours 25 % 24 = 1, minutes 3661 / 60 = 1 and seconds 1.
	 */
	public static String dealTime(long time, TextView textView) {
		StringBuffer returnString = new StringBuffer();
		long day = time / 60 / 60 / 24;
		long hours = time / 60 / 60 % 24;
		long minutes = time % 86400 % 3600 / 60;
		long second = time % 86400 % 3600 % 60;
		String dayStr = String.valueOf(day);
		textView.setText(dayStr + "天");
		// 小时处理
		String hoursStr = String.valueOf(hours);
		hoursStr = timeStrFormat(hoursStr);
		// 分钟处理
		String minutesStr = String.valueOf(minutes);
		minutesStr = timeStrFormat(minutesStr);

		// 秒处理
		String secondStr = String.valueOf(second);
		secondStr = timeStrFormat(secondStr);
		returnString.append(hoursStr).append(getLargeSpace()).append(minutesStr).append(getLargeSpace()).append(secondStr);
		return returnString.toString();
	}

	public static String getZeroTime() {
		return "0" + getSmallSpace() + "0" + getLargeSpace() + "0" + getSmallSpace() + "0" + getLargeSpace() + "0" + getSmallSpace() + "0";
	}

	public static String getLargeSpace() {
		return "　　";
	}

	private static String getSmallSpace() {
		return "";
	}

	/**
	 * Pads one digit to two with a leading 0. Two digits get the empty small space between them,
	 * and longer strings pass through unchanged.
	 */
	private static String timeStrFormat(String timeStr) {
		switch (timeStr.length()) {
		case 1:
			timeStr = "0" + getSmallSpace() + timeStr;
			break;
		case 2:
			timeStr = timeStr.substring(0, 1) + getSmallSpace() + timeStr.substring(1, 2);
			break;
		default:
			break;
		}
		return timeStr;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// With the flag set, a tick that is already queued returns without posting another.
		mTickerStopped = true;
		mHandler.removeCallbacks(mTicker);
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	private boolean get24HourMode() {
		return android.text.format.DateFormat.is24HourFormat(getContext());
	}

	private void setFormat() {
		if (get24HourMode()) {
			mFormat = m24;
		} else {
			mFormat = m12;
		}
	}

	/**
	 * Registered on all of Settings.System with descendants, so any system setting change makes it
	 * recompute the 12- or 24-hour format.
	 */
	private class FormatChangeObserver extends ContentObserver {
		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}

	public void setClockListener(ClockListener clockListener) {
		this.mClockListener = clockListener;
	}

	public long getOffsetTime() {
		return offsetTime;
	}

	public void setOffsetTime(long offsetTime) {
		this.offsetTime = offsetTime;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

}
