/*
 * Singleton registry of open activities. addActivity first drops entries that are finishing or
 * destroyed, then adds the new activity if it is not already listed. exit finishes every recorded
 * activity and empties the list; on Lollipop and later it also finishes and removes all of the
 * app's tasks. Recorded activities stay referenced until exit clears them or a later addActivity
 * prunes them.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 退出应用：记录页面，退出时全部关闭
 */
public class ExitApplication {

	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		Iterator<Activity> iterator = activityList.iterator();
		while (iterator.hasNext()) {
			Activity recorded = iterator.next();
			if (recorded.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && recorded.isDestroyed())) {
				iterator.remove();
			}
		}
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 关闭记录的页面和应用的所有任务栈
	 */
	public void exit() {
		// The first activity is kept as a Context before the list is cleared, because the task
		// lookup needs one. With no recorded activities, the task step is skipped.
		Context context = activityList.isEmpty() ? null : activityList.get(0);
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
		if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.AppTask task : am.getAppTasks()) {
				task.finishAndRemoveTask();
			}
		}
	}
}
