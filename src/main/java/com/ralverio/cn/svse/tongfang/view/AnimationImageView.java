/*
 * Plays an animation-list frame animation in an ImageView. Instead of watching the drawable, it
 * reports the end by posting a delayed callback whose delay is the sum of all frame durations.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 播放逐帧动画(animation-list)的ImageView，开始和播完一遍时回调
 */
public class AnimationImageView extends ImageView {

	private final Handler handler = new Handler();

	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 载入并播放逐帧动画
	 * @param resId animation-list资源
	 * @param listener 开始、结束回调，可为null
	 */
	public void loadAnimation(int resId, final OnFrameAnimationListener listener) {
		setImageResource(resId);
		// The cast throws ClassCastException when resId is not an animation-list.
		AnimationDrawable animation = (AnimationDrawable) getDrawable();
		// 所有帧的时长之和
		int duration = 0;
		for (int i = 0; i < animation.getNumberOfFrames(); i++) {
			duration += animation.getDuration(i);
		}
		// Stopping first makes start() replay from the first frame if this drawable was already
		// running.
		animation.stop();
		animation.start();
		if (listener != null) {
			listener.onStart();
			// onEnd fires once after one pass. A looping list keeps playing past that point.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					listener.onEnd();
				}
			}, duration);
		}
	}

	/**
	 * 逐帧动画的开始、结束回调
	 */
	public interface OnFrameAnimationListener {
		void onStart();

		void onEnd();
	}
}
