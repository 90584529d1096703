/*
 * Singleton uncaught-exception handler. init stores a context and installs the handler as the
 * process default, remembering the handler that was there before. On a crash it logs the exception
 * and writes the device maker, model, SDK level and stack trace to a timestamped file under the
 * app's files/crash folder. It then passes the exception to the previous handler so the usual
 * crash handling still follows. Nothing is handled until init has run.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：把异常和设备信息写入 files/crash 目录，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Context mContext;
	/**
	 * The default handler found at init time. When it is null, nothing else is called after
	 * logging and saving.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 再次 init 时不把自己当成系统默认处理器
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		saveCrashInfo(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		PrintWriter pw = null;
		try {
			File dir = new File(mContext.getFilesDir(), "crash");
			dir.mkdirs();
			// The file name carries the time down to the second, so each crash gets its own log
			// unless two fall within the same second.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
			pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			pw.println("MANUFACTURER=" + Build.MANUFACTURER + " MODEL=" + Build.MODEL
					+ " SDK_INT=" + Build.VERSION.SDK_INT);
			ex.printStackTrace(pw);
		} catch (Exception e) {
			// A failure while saving is only logged, so uncaughtException still reaches the
			// previous handler.
			Log.e(TAG, "save crash info failed", e);
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}
}
