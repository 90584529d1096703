/*
 * Shared base for the dialog Builders. Setters collect text, button ids and listeners. A
 * subclass's create() then calls build, which inflates the layout, fills the text views, attaches
 * click handlers and sets the layout as the dialog's content. The setters here return
 * DialogBuilder, so subclass-only setters such as setTitle must come earlier in a chain.
 */
package com.ralverio.cn.svse.tongfang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 各对话框 Builder 的共同部分：内容文字，以及按布局中按钮的 id 绑定的确定、取消监听
 */
abstract class DialogBuilder {
	protected final Context context;
	/**
	 * Shown only when the subclass passes a non-zero titleId to build.
	 */
	protected String title;
	protected String message;
	/**
	 * These stay 0 when never set. That is harmless, because bind skips the lookup when the paired
	 * listener is null.
	 */
	protected int positiveId, negativeId;
	protected DialogInterface.OnClickListener positiveListener, negativeListener;
	/**
	 * The last dialog passed to build. Click handlers report it, and HintDialog.closeDialog
	 * dismisses it.
	 */
	protected Dialog dialog;

	DialogBuilder(Context context) {
		this.context = context;
	}

	public DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * @param viewId 布局中确定按钮的 id，点击时回调 listener（which 为 BUTTON_POSITIVE）
	 */
	public DialogBuilder setPositiveButton(int viewId, DialogInterface.OnClickListener listener) {
		positiveId = viewId;
		positiveListener = listener;
		return this;
	}

	/**
	 * @param viewId 布局中取消按钮的 id，点击时回调 listener（which 为 BUTTON_NEGATIVE）
	 */
	public DialogBuilder setNegativeButton(int viewId, DialogInterface.OnClickListener listener) {
		negativeId = viewId;
		negativeListener = listener;
		return this;
	}

	/**
	 * 加载布局，填入标题（titleId 为 0 时没有标题）和内容，绑定按钮，设为 d 的内容
	 */
	protected View build(Dialog d, int layoutId, int titleId, int messageId) {
		// Stored before binding so the click handlers created below refer to this dialog.
		dialog = d;
		View layout = LayoutInflater.from(context).inflate(layoutId, null);
		if (titleId != 0) {
			((TextView) layout.findViewById(titleId)).setText(title);
		}
		((TextView) layout.findViewById(messageId)).setText(message);
		// If both ids are the same view and both listeners are set, the second binding replaces
		// the first, and that button reports BUTTON_NEGATIVE.
		bind(layout, positiveId, positiveListener, DialogInterface.BUTTON_POSITIVE);
		bind(layout, negativeId, negativeListener, DialogInterface.BUTTON_NEGATIVE);
		// The inflated layout is returned as well, so a subclass can adjust its views after
		// building.
		d.setContentView(layout);
		return layout;
	}

	private void bind(View layout, int viewId, final DialogInterface.OnClickListener listener, final int which) {
		// Without a listener the button gets no handler, so tapping it neither calls back nor
		// dismisses the dialog.
		if (listener == null) {
			return;
		}
		// When a listener is set, viewId must exist in the inflated layout, because findViewById
		// is used directly.
		layout.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing is left to the listener; this handler only reports the dialog and the
				// button constant.
				listener.onClick(dialog, which);
			}
		});
	}
}
