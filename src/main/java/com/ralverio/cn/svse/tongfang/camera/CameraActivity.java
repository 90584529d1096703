/*
 * Reuses the album picker for posting an idle item. Any explicit navigation to CameraNewActivity
 * is redirected back to this subclass, and the pending result is forwarded. On finish, the paths
 * in Bimp.tempSelectBitmap are copied into the static list of whichever page called, and RESULT_OK
 * is set.
 */
package com.ralverio.cn.svse.tongfang.camera;

import android.content.ComponentName;
import android.content.Intent;

import com.ralverio.cn.svse.tongfang.camera.utils.Bimp;
import com.ralverio.cn.svse.tongfang.camera.utils.ImageItem;
import com.ralverio.cn.svse.tongfang.frame.IssuanceIdleActivity;
import com.ralverio.cn.svse.tongfang.frame.ReleaseInfoActivity;

import java.util.List;

/**
 * 发布闲置时选图：沿用相册选择页，选中的图片在 Bimp.tempSelectBitmap 中，
 * 关闭时把图片路径交给调用页的 list 并返回 RESULT_OK
 */
public class CameraActivity extends CameraNewActivity {

	/**
	 * Only intents whose explicit component names CameraNewActivity are rewritten. Implicit
	 * intents have a null component and pass through unchanged.
	 */
	@Override
	public void startActivity(Intent intent) {
		// 切换相册时打开的仍是本页，并把结果转交给发布页
		if (intent.getComponent() != null && CameraNewActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent.setClass(this, CameraActivity.class);
			// FORWARD_RESULT hands this activity's result target to the new one, so the new page's
			// setResult reaches the page that opened the picker.
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		}
		super.startActivity(intent);
	}

	@Override
	public void finish() {
		// getCallingActivity is null unless this page was started for a result. In that case no
		// list is filled, but RESULT_OK is still set.
		ComponentName caller = getCallingActivity();
		List<String> list = null;
		if (caller != null && caller.getClassName().equals(ReleaseInfoActivity.class.getName())) {
			list = ReleaseInfoActivity.list;
		} else if (caller != null && caller.getClassName().equals(IssuanceIdleActivity.class.getName())) {
			list = IssuanceIdleActivity.list;
		}
		if (list != null) {
			// The list is cleared and then refilled in tempSelectBitmap order, so it mirrors the
			// current selection exactly. Duplicate items in the selection become duplicate paths.
			list.clear();
			for (ImageItem item : Bimp.tempSelectBitmap) {
				list.add(item.getImagePath());
			}
		}
		// 拍照、确定、取消都以当前所选为准，调用页据此刷新
		setResult(RESULT_OK);
		super.finish();
	}
}
