/*
 * Builds a bottom popup with a date picker. The picker starts at the birthday stored in
 * UserInfoActivity.UserBirthday, or at today when that string is missing or cannot be parsed. The
 * confirm button formats the picked date with the same yyyy-MM-dd formatter and writes it back
 * into that static field. It also shows the date in the calling activity's userBirthdaySelectText
 * if that view exists, then dismisses the popup. All setup happens in the constructor, so the
 * popup can be shown right after it is created.
 */
package com.ralverio.cn.svse.tongfang.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.frame.UserInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 出生日期选择：从 UserInfoActivity.UserBirthday（yyyy-MM-dd）开始，确定（ConfirmBirthdayBtn）后
 * 写回 UserBirthday 并显示在页面的 userBirthdaySelectText 上
 */
public class BirthdayPopupWindow extends PopupWindow {

	public BirthdayPopupWindow(final Activity context) {
		View menuView = LayoutInflater.from(context).inflate(R.layout.pop_birthday, null);
		final DatePicker datePicker = (DatePicker) menuView.findViewById(R.id.birthdayDatePicker);
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		try {
			// A null or malformed value makes parse throw, and the catch then leaves calendar at
			// the current time that getInstance gave it.
			calendar.setTime(format.parse(UserInfoActivity.UserBirthday));
		} catch (Exception e) {
			// 还没有生日时从今天开始
		}
		// The maximum date is the current moment, so today is the latest day the picker lets the
		// user select.
		datePicker.setMaxDate(System.currentTimeMillis());
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		menuView.findViewById(R.id.ConfirmBirthdayBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar chosen = Calendar.getInstance();
				// Only year, month and day are set, so the time fields keep the current clock. The
				// date-only format drops them again when it writes the string.
				chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				UserInfoActivity.UserBirthday = format.format(chosen.getTime());
				// The view is looked up on the activity at click time. The null check covers
				// activities whose layout does not contain this view.
				TextView birthdayText = (TextView) context.findViewById(R.id.userBirthdaySelectText);
				if (birthdayText != null) {
					birthdayText.setText(UserInfoActivity.UserBirthday);
				}
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
