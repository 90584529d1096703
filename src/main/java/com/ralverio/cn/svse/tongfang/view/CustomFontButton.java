/*
 * A Button whose typeface is set at construction from FontTextView.getFont, so it shares one
 * cached Typeface with the other custom-font views.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 使用LeagueGothic字体的Button
 */
public class CustomFontButton extends Button {

	public CustomFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontTextView.getFont(context));
	}
}
