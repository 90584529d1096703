/*
 * A builder for a runtime-permission request. create and animStyle configure it.
 * checkMutiPermission reads the permissions declared in the manifest and keeps those that map to a
 * known group and are not yet granted. It then either calls onFinish at once, or stores the
 * callback in PermissionActivity.callback and starts that page with the list and the animation
 * style. The static callback also serves as a busy flag until PermissionActivity is destroyed.
 */
package com.ralverio.cn.svse.tongfang.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * 运行时权限申请：找出清单中声明、尚未授予的运行时权限，交给 PermissionActivity 说明并申请。
 * 用法：Permission.create(context).animStyle(R.style.PermissionAnimFade).checkMutiPermission(callback)
 */
public class Permission {
	private final Context mContext;
	private int mAnimStyle;

	private Permission(Context context) {
		mContext = context;
	}

	public static Permission create(Context context) {
		return new Permission(context);
	}

	/**
	 * @param animStyle 说明对话框的窗口动画
	 */
	public Permission animStyle(int animStyle) {
		mAnimStyle = animStyle;
		return this;
	}

	/**
	 * 都已授予（或系统低于 6.0）时直接回调 onFinish；已有申请在进行时不再重复申请
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void checkMutiPermission(PermissionCallback callback) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			callback.onFinish();
			return;
		}
		ArrayList<String> permissions = new ArrayList<String>();
		try {
			String[] requested = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			// requestedPermissions is null when the manifest declares none, and then the loop is
			// skipped.
			for (int i = 0; requested != null && i < requested.length; i++) {
				String permission = requested[i];
				// Android 13 起外部存储权限不再授予，不再申请
				if (Build.VERSION.SDK_INT >= 33 && permission.endsWith("_EXTERNAL_STORAGE")) {
					continue;
				}
				// group returns -1 for names outside the known groups, such as INTERNET, so those
				// are never requested.
				if (PermissionActivity.group(permission) >= 0
						&& mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					permissions.add(permission);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (permissions.isEmpty()) {
			callback.onFinish();
			return;
		}
		if (PermissionActivity.callback != null) {
			// While another request is in progress, this call returns without starting a page or
			// calling this callback.
			return;
		}
		// 回调放在静态字段里：调用方的匿名内部类引用着页面，不能序列化进 Intent
		PermissionActivity.callback = callback;
		Intent intent = new Intent(mContext, PermissionActivity.class);
		intent.putStringArrayListExtra(ConstantValue.DATA_PERMISSIONS, permissions);
		intent.putExtra(ConstantValue.DATA_ANIM_STYLE, mAnimStyle);
		if (!(mContext instanceof Activity)) {
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
