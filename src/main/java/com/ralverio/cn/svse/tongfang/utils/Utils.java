/*
 * Static helpers shared by screens. They cover login state read from the saved user_id, and
 * starting activities with an extras Bundle always attached. They also cover toasts, a network
 * check, a network-settings dialog kept in a static field, and regex checks for phone numbers, QQ
 * numbers, email addresses and plain digits. Because the dialog lives in one field, showDialog2
 * dismisses any previous dialog before creating the next.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * 公共工具：登录状态、页面跳转、提示、格式校验
 */
public class Utils {

	/** showDialog2 弹出的对话框，dismissDialog 关闭 */
	private static Dialog dialog;

	/**
	 * 当前登录用户的 userCookieId（登录时保存在 PreferencesUtils 的 user_id），未登录为 null 或 ""
	 */
	public static String getUserId(Context context) {
		return PreferencesUtils.getString(context, "user_id");
	}

	public static boolean isLogin(Context context) {
		String userId = getUserId(context);
		return userId != null && userId.length() > 0;
	}

	public static void showToast(final Activity activity, final String msg) {
		// runOnUiThread runs the toast at once when already on the UI thread and posts it
		// otherwise, so this can be called from background work.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	/**
	 * 总带上 extras（可能为空），目标页面 getIntent().getExtras() 不为 null
	 */
	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle == null ? new Bundle() : bundle);
		// A context that is not an activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
		// is added for it.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		intent.putExtras(bundle == null ? new Bundle() : bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 当前页面的类名（友盟页面统计用）
	 */
	public static String getRunningActivityName(Context context) {
		// Uses the runtime class of the passed context, so an activity reports its own simple name
		// and an application context reports the application class name.
		return context.getClass().getSimpleName();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network. isConnected then rejects
		// a network that is still connecting.
		return info != null && info.isConnected();
	}

	/**
	 * 提示对话框：确定进入系统网络设置，取消关闭
	 */
	public static void showDialog2(final Context context, int contentResId, int titleResId) {
		// Closing any earlier dialog first keeps the static field pointing at the dialog that is
		// on screen.
		dismissDialog();
		dialog = new AlertDialog.Builder(context)
				.setTitle(titleResId)
				.setMessage(contentResId)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						if (!(context instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.create();
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog was already hidden, so neither the dialog nor
		// its context stays referenced.
		dialog = null;
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
	}

	/** 固定电话：可带区号，如 010-12345678 */
	public static boolean isTelNO(String tel) {
		// An optional area code of 0 plus 2 or 3 digits and an optional dash comes before 7 or 8
		// digits. So 010-12345678 and 12345678 match, while 010 1234567 fails because of the
		// space.
		return tel != null && Pattern.matches("^(0\\d{2,3}-?)?\\d{7,8}$", tel);
	}

	/** QQ 号：3-20 位数字 */
	public static boolean isQQNO(String qq) {
		return qq != null && Pattern.matches("^\\d{3,20}$", qq);
	}

	public static boolean isEmail(String email) {
		// At least one dot-separated label must follow the first domain label after @, so a domain
		// without a dot fails.
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** 全部是数字 */
	public static boolean isNumber(String str) {
		return str != null && Pattern.matches("^\\d+$", str);
	}
}
