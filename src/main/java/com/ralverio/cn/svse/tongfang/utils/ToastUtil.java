/*
 * Shows a short or long toast, centered for showShortToastInMid. The same Runnable either runs at
 * once or is posted to the main looper, depending on the calling thread.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 提示；在子线程（如下载线程）调用时转到主线程显示
 */
public class ToastUtil {

	public static void showShortToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT, false);
	}

	public static void showLongToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG, false);
	}

	/** 屏幕中间显示 */
	public static void showShortToastInMid(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT, true);
	}

	private static void show(final Context context, final String msg, final int duration, final boolean inMid) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(context, msg, duration);
				if (inMid) {
					toast.setGravity(Gravity.CENTER, 0, 0);
				}
				toast.show();
			}
		};
		// The looper comparison tells the main thread apart. On a worker thread without a looper,
		// myLooper is null, so the toast is posted to a Handler on the main looper instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
