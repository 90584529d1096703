/*
 * Date dialog fragment bound to one EditText. It parses that field with the shared yyyy-MM-dd
 * format to choose the starting date, falling back to the current date. When a date is picked, it
 * writes the date back in the same format, so the next opening starts from it.
 */
package com.ralverio.cn.svse.tongfang.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框：从输入框里的日期（yyyy-MM-dd，没有时为今天）开始，选定后写回输入框
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	/**
	 * A single format is used for parsing and formatting, so the text written back always parses
	 * on the next opening.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private EditText editText;

	/** 供系统重建时使用 */
	public DatePickerFragment() {
	}

	/**
	 * After the system recreates the fragment through the empty constructor, editText is null. The
	 * parse then throws inside the try, so the dialog opens on the current date, and onDateSet
	 * writes nothing.
	 */
	public DatePickerFragment(EditText editText) {
		this.editText = editText;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(FORMAT.parse(editText.getText().toString().trim()));
		} catch (Exception e) {
			// 输入框为空或格式不符时从今天开始
		}
		// Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so it is passed
		// as is.
		return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		if (editText != null) {
			Calendar calendar = Calendar.getInstance();
			// The current time of day is kept, but only the date part is formatted. The picker's
			// zero-based month is printed one-based by the format.
			calendar.set(year, month, dayOfMonth);
			editText.setText(FORMAT.format(calendar.getTime()));
		}
	}
}
