/*
 * Returns the absolute path of the images folder inside the app's cache directory, creating the
 * folder when it is missing.
 */
package com.ralverio.cn.svse.tongfang.utils;

import com.ralverio.cn.svse.tongfang.MyApplication;

import java.io.File;

/**
 * 文件目录
 */
public class FileUtil {

	/**
	 * 图片缓存目录：应用缓存目录下的 images（MyApplication.onCreate 先设置 mcontext 再调用）
	 */
	public static String getTmpDir() {
		File dir = new File(MyApplication.getMcontext().getCacheDir(), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
