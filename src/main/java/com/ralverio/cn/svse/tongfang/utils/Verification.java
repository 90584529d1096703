/*
 * Input checks and installed-app checks. Phone and email checks pass straight to Utils, the amount
 * check is one regex, and both client checks share isInstalled, which asks the PackageManager for
 * a package by name.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

/**
 * 输入校验、客户端是否安装
 */
public class Verification {

	/** 手机号：与 Utils 同一规则 */
	public static boolean isMobileNumber(String mobile) {
		return Utils.isMobileNO(mobile);
	}

	public static boolean isEmail(String email) {
		return Utils.isEmail(email);
	}

	/** 金额：整数或最多两位小数 */
	public static boolean isNumber(String str) {
		// Null gives false. "12" and "12.50" pass, while "12.", ".5" and "1.234" fail.
		return str != null && Pattern.matches("^\\d+(\\.\\d{1,2})?$", str);
	}

	public static boolean isQQClientAvailable(Context context) {
		return isInstalled(context, "com.tencent.mobileqq");
	}

	public static boolean isWeixinAvilible(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			// Flags 0 request no extra package details, since only the presence of the package
			// matters here.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
