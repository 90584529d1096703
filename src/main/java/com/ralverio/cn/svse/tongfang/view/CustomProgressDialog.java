/*
 * A loading dialog held in a static field so that at most one is tracked at a time. show() closes
 * the tracked one before creating and showing a new one. Both the static dimiss() and the instance
 * dismiss() clear the field.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;

/**
 * 加载中的进度对话框，同一时间只显示一个：show()先关掉上一个，dimiss()关掉当前的
 */
public class CustomProgressDialog extends Dialog {

	private static CustomProgressDialog dialog;

	private CustomProgressDialog(Context context) {
		super(context, R.style.Custom_Progress);
		setContentView(R.layout.custom_progress_dialog);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Only clears the field when this is the tracked dialog, so dismissing an older dialog
		// leaves a newer one tracked.
		if (dialog == this) {
			dialog = null;
		}
	}

	/**
	 * @param message 提示文字，为空时只显示进度圈
	 * @param cancelable 返回键能否关闭
	 * @param cancelListener 关闭时的回调，可为null
	 */
	public static CustomProgressDialog show(Context context, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		dimiss();
		dialog = new CustomProgressDialog(context);
		TextView messageText = (TextView) dialog.findViewById(R.id.progressMessageText);
		// A null or empty message hides the text view, leaving only the spinner.
		if (TextUtils.isEmpty(message)) {
			messageText.setVisibility(View.GONE);
		} else {
			messageText.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	/**
	 * 关闭当前显示的对话框
	 */
	public static void dimiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the tracked dialog had already been hidden.
		dialog = null;
	}
}
