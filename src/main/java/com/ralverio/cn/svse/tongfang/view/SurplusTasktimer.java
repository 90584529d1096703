/*
 * A Tasktimer that prefixes the base day-and-time text with 剩余 and passes the end hook to an
 * optional listener.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 活动剩余时间倒计时，显示"剩余1天 02:03:04"，到0时回调OnTimeCompleteListener
 */
public class SurplusTasktimer extends Tasktimer {

	private OnTimeCompleteListener listener;

	public SurplusTasktimer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	protected String format(long seconds) {
		// For example, 90061 seconds gives 剩余1天 01:01:01.
		return "剩余" + super.format(seconds);
	}

	@Override
	protected void onTimeComplete() {
		if (listener != null) {
			listener.onTimeComplete();
		}
	}

	/**
	 * 倒计时结束的回调
	 */
	public interface OnTimeCompleteListener {
		void onTimeComplete();
	}
}
