/*
 * A transparent page that explains runtime permissions and then requests them. onCreate takes the
 * list from the intent and joins the distinct group names into an explanation dialog; Next calls
 * requestPermissions. onRequestPermissionsResult reports each permission to the static callback
 * set by Permission, then calls onFinish and closes. Cancelling the dialog, which the static
 * handler does on any message, reports onClose instead. onDestroy clears mDialog and callback, so
 * a new request can start.
 */
package com.ralverio.cn.svse.tongfang.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralverio.cn.svse.tongfang.R;

import java.util.ArrayList;

/**
 * 权限申请页（透明）：先用对话框说明需要的权限组，点“下一步”向系统申请，
 * 按结果逐个回调 onGuarantee / onDeny，最后 onFinish；对话框被取消时回调 onClose。
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionActivity extends Activity {
	/** 权限组名称（R.array.permissionNames）对应的权限名关键字 */
	private static final String[] GROUP_KEYS = {"CALENDAR", "CAMERA", "CONTACTS", "LOCATION",
			"RECORD_AUDIO", "PHONE", "BODY_SENSORS", "SMS", "STORAGE"};

	/** 正在显示的说明对话框，页面关闭后为 null */
	public static Dialog mDialog;
	/** 收到任何消息都取消说明对话框（即关闭本页并回调 onClose） */
	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	};
	/** 本次申请的回调，申请结束（页面关闭）后为 null */
	static PermissionCallback callback;

	private String[] permissions;

	/**
	 * @return 权限所属权限组在 permissionNames 中的下标，不是运行时权限时为 -1
	 */
	static int group(String permission) {
		for (int i = 0; i < GROUP_KEYS.length; i++) {
			// Matching is by substring in key order, and the first hit wins. Example:
			// android.permission.ACCESS_FINE_LOCATION gives 3, and
			// android.permission.READ_EXTERNAL_STORAGE gives 8.
			if (permission.startsWith("android.permission.") && permission.contains(GROUP_KEYS[i])) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> list = getIntent().getStringArrayListExtra(ConstantValue.DATA_PERMISSIONS);
		// With no callback or no list there is nothing to report to, so the page just closes.
		if (callback == null || list == null) {
			finish();
			return;
		}
		permissions = list.toArray(new String[list.size()]);
		String[] groupNames = getResources().getStringArray(R.array.permissionNames);
		StringBuilder names = new StringBuilder();
		for (String permission : permissions) {
			// permissionNames must hold one name per GROUP_KEYS entry, in the same order, for this
			// index to pick the right name.
			String name = groupNames[group(permission)];
			// A group is named only once. Example: READ_CONTACTS and WRITE_CONTACTS add the
			// contacts name a single time.
			if (names.indexOf(name) < 0) {
				names.append(names.length() > 0 ? "、" : "").append(name);
			}
		}
		mDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.permission_dialog_title)
				.setMessage(getString(R.string.permission_dialog_msg, names.toString()))
				.setPositiveButton(R.string.permission_btn_next, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissions(permissions, 1);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.onClose();
						finish();
					}
				})
				.create();
		// Only Next, the back key or the handler can close the dialog; a touch outside does
		// nothing.
		mDialog.setCanceledOnTouchOutside(false);
		// Permission always sends mAnimStyle, which is 0 when animStyle was never called.
		mDialog.getWindow().setWindowAnimations(getIntent().getIntExtra(ConstantValue.DATA_ANIM_STYLE, 0));
		mDialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// permissions here is the array the system returns, and i is passed along as each
		// permission's index in it.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				callback.onGuarantee(permissions[i], i);
			} else {
				callback.onDeny(permissions[i], i);
			}
		}
		callback.onFinish();
		finish();
	}

	@Override
	protected void onDestroy() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		// Clearing the shared callback lets Permission start the next request.
		callback = null;
		super.onDestroy();
	}
}
