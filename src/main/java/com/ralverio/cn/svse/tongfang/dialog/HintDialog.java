/*
 * Message-only dialog built from dialog_hint with no title. Its Builder can later close the dialog
 * it created.
 */
package com.ralverio.cn.svse.tongfang.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ralverio.cn.svse.tongfang.R;

/**
 * 提示对话框：一条提示和一个关闭按钮（hintCloseImgBtn）
 */
public class HintDialog extends Dialog {

	private HintDialog(Context context) {
		super(context, R.style.mystyle);
	}

	public static class Builder extends DialogBuilder {

		public Builder(Context context) {
			super(context);
		}

		public HintDialog create() {
			HintDialog d = new HintDialog(context);
			build(d, R.layout.dialog_hint, 0, R.id.hintMessageText);
			return d;
		}

		/**
		 * 关闭此 Builder 创建的、仍在显示的对话框
		 */
		public void closeDialog() {
			// Does nothing before create() or once the dialog is no longer showing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
