/*
 * Confirmation dialog built only through its Builder, because the constructor is private. The
 * message goes into loginout_title_tv, and no title is shown. Buttons are bound by the ids given
 * to setPositiveButton and setNegativeButton.
 */
package com.ralverio.cn.svse.tongfang.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ralverio.cn.svse.tongfang.R;

/**
 * 确认对话框：一句询问，确定（login_out_confirm_bt_ok）和取消（login_out_confirm_bt_cancel）
 */
public class CustomDialog extends Dialog {

	private CustomDialog(Context context) {
		super(context, R.style.mystyle);
	}

	public static class Builder extends DialogBuilder {

		public Builder(Context context) {
			super(context);
		}

		public CustomDialog create() {
			CustomDialog d = new CustomDialog(context);
			// titleId 0 skips the title, so loginout_title_tv carries the message.
			build(d, R.layout.dialog_custom, 0, R.id.loginout_title_tv);
			return d;
		}
	}
}
