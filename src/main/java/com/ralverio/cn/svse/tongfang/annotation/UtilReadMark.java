/*
 * One call to read fills every annotated field of the target. Each field is set on its own, so a
 * failure on one leaves the others filled.
 */
package com.ralverio.cn.svse.tongfang.annotation;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 读取 @TAInjectView 注解，把 root 中对应 id 的控件赋给字段（含父类中声明的字段）
 */
public class UtilReadMark {

	public static void read(Object target, View root) {
		// Stops at the first class whose name starts with android., so framework fields are never
		// scanned. For example, HomeActivity extends BaseActivity extends android.app.Activity
		// scans only HomeActivity and BaseActivity.
		for (Class<?> type = target.getClass(); type != null && !type.getName().startsWith("android."); type = type.getSuperclass()) {
			read(target, root, type.getDeclaredFields());
		}
	}

	private static void read(Object target, View root, Field[] fields) {
		for (Field field : fields) {
			TAInjectView inject = field.getAnnotation(TAInjectView.class);
			if (inject == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(target, root.findViewById(inject.id()));
			} catch (Exception e) {
				// 控件类型与字段不符时只跳过该字段
				Log.e("UtilReadMark", field.getName() + ": " + e);
			}
		}
	}
}
