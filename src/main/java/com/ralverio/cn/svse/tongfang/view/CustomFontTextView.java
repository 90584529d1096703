/*
 * A TextView whose typeface is set at construction from FontTextView.getFont, so it shares one
 * cached Typeface with the other custom-font views.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用LeagueGothic字体的TextView
 */
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontTextView.getFont(context));
	}
}
