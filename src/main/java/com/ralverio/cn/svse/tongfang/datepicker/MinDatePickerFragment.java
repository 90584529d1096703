/*
 * Same dialog as DatePickerFragment, but with the picker's minimum set to the start of the current
 * day, so past days cannot be chosen.
 */
package com.ralverio.cn.svse.tongfang.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import java.util.Calendar;

/**
 * 只能选今天及以后日期的日期选择对话框（截止日期）
 */
public class MinDatePickerFragment extends DatePickerFragment {

	/** 供系统重建时使用 */
	public MinDatePickerFragment() {
	}

	public MinDatePickerFragment(EditText editText) {
		super(editText);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The cast holds because the parent's onCreateDialog builds a DatePickerDialog.
		DatePickerDialog dialog = (DatePickerDialog) super.onCreateDialog(savedInstanceState);
		// 以今天零点为下限：取当前时刻时，日历视图会因今天零点早于下限而出错
		Calendar today = Calendar.getInstance();
		today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// The six-argument set leaves milliseconds untouched, so they are cleared here to reach
		// exact midnight.
		today.set(Calendar.MILLISECOND, 0);
		dialog.getDatePicker().setMinDate(today.getTimeInMillis());
		return dialog;
	}
}
