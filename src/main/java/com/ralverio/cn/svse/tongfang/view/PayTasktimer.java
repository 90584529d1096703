/*
 * A Tasktimer that shows the time left as minutes and seconds and passes the base class's end hook
 * to an optional listener.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支付剩余时间倒计时，显示"MM分SS秒"，到0时回调OnTimeCompleteListener
 */
public class PayTasktimer extends Tasktimer {

	private OnTimeCompleteListener listener;

	public PayTasktimer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	protected String format(long seconds) {
		// Minutes are not capped at 59, so 3725 seconds shows as 62分05秒.
		return String.format("%02d分%02d秒", seconds / 60, seconds % 60);
	}

	@Override
	protected void onTimeComplete() {
		// Without a listener, reaching zero only sets the final text.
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
