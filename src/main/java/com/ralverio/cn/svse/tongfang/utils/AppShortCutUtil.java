/*
 * Sends the BADGE_COUNT_UPDATE broadcast with this package and its launcher activity class, so
 * launchers that listen for it can show a count on the app icon. Negative counts are sent as 0.
 * Nothing is sent when the package has no launch activity.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标（支持 BADGE_COUNT_UPDATE 广播的桌面）
 */
public class AppShortCutUtil {

	public static void setBadgeCount(Context context, int count) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null || launch.getComponent() == null) {
			return;
		}
		ComponentName launcher = launch.getComponent();
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", Math.max(count, 0));
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launcher.getClassName());
		context.sendBroadcast(intent);
	}
}
