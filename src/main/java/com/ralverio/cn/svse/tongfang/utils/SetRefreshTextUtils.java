/*
 * Wraps text in a SpannableString styled by the refreshtext2 appearance over its whole length, for
 * use as refresh labels.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.ralverio.cn.svse.tongfang.R;

public class SetRefreshTextUtils {

	public static SpannableString setText(String s,Context mContext) {
		SpannableString styledText1 = new SpannableString(s);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge unstyled.
		styledText1.setSpan(new TextAppearanceSpan(mContext, R.style.refreshtext2), 0, styledText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styledText1;
	}
}
