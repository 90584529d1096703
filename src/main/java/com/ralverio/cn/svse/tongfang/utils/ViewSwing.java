/*
 * Shakes a view sideways with a short repeating translate animation.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 抖动效果
 * 
 */
public class ViewSwing {

	/**
	 * 使组件抖动
	 * 
	 * @param view
	 */
	public static void Swing(View view) {
		// Moves 0 to 20 pixels right with no vertical change; the overshoot goes past 20 before
		// settling, and three reversing repeats of 100 ms make four passes that end at the start.
		TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 20, 0, 0);
		myAnimation_Translate.setInterpolator(new OvershootInterpolator());
		myAnimation_Translate.setDuration(100);
		myAnimation_Translate.setRepeatCount(3);
		myAnimation_Translate.setRepeatMode(Animation.REVERSE);
		view.startAnimation(myAnimation_Translate);
	}
}
