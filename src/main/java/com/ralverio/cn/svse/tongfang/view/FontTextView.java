/*
 * A TextView using a font read from assets. getFont caches the Typeface in a static field, so this
 * class, CustomFontButton and CustomFontTextView all share one instance.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用assets/fonts/LeagueGothic.ttf字体的TextView
 */
public class FontTextView extends TextView {

	private static Typeface typeface;

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(getFont(context));
	}

	/**
	 * 字体只从assets读一次
	 */
	static Typeface getFont(Context context) {
		// The first caller loads the file, and every later call returns the same object.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/LeagueGothic.ttf");
		}
		return typeface;
	}
}
