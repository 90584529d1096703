/*
 * Confirmation dialog with a title and a message in dialog_function. It is built only through its
 * Builder, which adds setTitle to the shared DialogBuilder setters.
 */
package com.ralverio.cn.svse.tongfang.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ralverio.cn.svse.tongfang.R;

/**
 * 操作确认对话框：标题、说明，确定（positiveBtn）和取消（negativeBtn）
 */
public class FunctionDialog extends Dialog {

	private FunctionDialog(Context context) {
		super(context, R.style.mystyle);
	}

	public static class Builder extends DialogBuilder {

		public Builder(Context context) {
			super(context);
		}

		/**
		 * Returns this Builder type, so call it before the shared setters when chaining.
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public FunctionDialog create() {
			FunctionDialog d = new FunctionDialog(context);
			build(d, R.layout.dialog_function, R.id.functionTitleText, R.id.functionMessageText);
			return d;
		}
	}
}
