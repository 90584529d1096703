/*
 * A two-state switch drawn as a pill with a white knob. Clicks go through performClick, which
 * flips checked, redraws and notifies the listener. setChecked only changes the state and redraws,
 * with no callback. The default size is 50x30 dp, resolved against the parent's measure specs.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点一下切换开/关，切换时回调OnChangedListener；setChecked只改状态不回调
 */
public class WiperSwitch extends View {

	/** 开、关时的底色 */
	private static final int COLOR_ON = 0xFFFF4700;
	private static final int COLOR_OFF = 0xFFCCCCCC;

	private boolean checked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		// Half the height serves as the pill's corner radius and as the knob's center y.
		float r = h / 2;
		rect.set(0, 0, getWidth(), h);
		paint.setColor(checked ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, r, r, paint);
		// 滑块：开时在右，关时在左
		paint.setColor(0xFFFFFFFF);
		// The knob center sits r from the right or left edge, so the knob fills that end of the
		// pill.
		float cx = checked ? getWidth() - r : r;
		// The knob radius is r minus 2 dp, leaving a 2 dp rim of track color around it.
		canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.OnChanged(this, checked);
		}
		// The listener sees the new state before super.performClick runs any OnClickListener.
		return super.performClick();
	}

	/**
	 * 开关状态改变的回调
	 */
	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}
}
