/*
 * Update prompt whose Builder stores the version string as the title shown in versionCodeText. For
 * forced updates it hides the cancel button and blocks cancelling.
 */
package com.ralverio.cn.svse.tongfang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ralverio.cn.svse.tongfang.R;

/**
 * 版本更新对话框：新版本号、更新说明，“立即更新”（versionUpdateBtn）和“以后再说”（versionCancelBtn）
 */
public class VersionUpdateDialog extends Dialog {

	private VersionUpdateDialog(Context context) {
		super(context, R.style.mystyle);
	}

	public static class Builder extends DialogBuilder {
		/**
		 * When true, versionCancelBtn is hidden and the dialog cannot be cancelled.
		 */
		private boolean needUpdate;

		public Builder(Context context) {
			super(context);
		}

		/**
		 * 强制更新：不显示“以后再说”，返回键也不能关闭
		 */
		public Builder setNeedUpdate(boolean needUpdate) {
			this.needUpdate = needUpdate;
			return this;
		}

		public Builder setVersionCode(String versionCode) {
			// Stored in the shared title field so build writes it into versionCodeText.
			this.title = versionCode;
			return this;
		}

		/**
		 * @return create() 创建的对话框，之前为 null
		 */
		public Dialog getDialog() {
			// Null until create() has run.
			return dialog;
		}

		public VersionUpdateDialog create() {
			// 调用方给取消也传了更新按钮的 id，取消改由“以后再说”按钮触发
			if (negativeId == positiveId) {
				negativeId = R.id.versionCancelBtn;
			}
			VersionUpdateDialog d = new VersionUpdateDialog(context);
			View layout = build(d, R.layout.dialog_version_update, R.id.versionCodeText, R.id.versionMessageText);
			layout.findViewById(R.id.versionCancelBtn).setVisibility(needUpdate ? View.GONE : View.VISIBLE);
			// setCancelable(false) stops the back key and outside taps from dismissing the dialog.
			d.setCancelable(!needUpdate);
			return d;
		}
	}
}
