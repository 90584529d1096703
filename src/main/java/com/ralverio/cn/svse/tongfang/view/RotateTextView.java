/*
 * Draws a TextView's normal content on a canvas rotated 45 degrees about the view center. save and
 * restore keep the rotation off any later drawing.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 斜着显示的角标文字，绕中心顺时针旋转45度
 */
public class RotateTextView extends TextView {

	private static final int DEGREES = 45;

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
