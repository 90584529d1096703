/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. getTotalCacheSize adds up file lengths recursively through
 * getFolderSize and turns the byte count into text with getFormatSize. clearAllCache walks the
 * same two directories with deleteContents. The two public methods are independent and can be
 * called in any order.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除缓存（内部缓存目录和外部缓存目录，含图片缓存）
 */
public class DataCleanManager {

	/**
	 * 缓存总大小，如 "12.35M"、"512.00K"；没有缓存时为 "0.00M"
	 */
	public static String getTotalCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir());
		// The external cache counts only while storage reports MEDIA_MOUNTED; a null external
		// cache directory adds 0 through getFolderSize.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null on an I/O error or when access is denied; such a directory counts
		// as zero bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** 删除目录下的所有文件，保留目录本身 */
	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// File.delete only removes empty directories, so each child is emptied before it
				// is deleted.
				deleteContents(child);
				child.delete();
			}
		}
	}

	private static String getFormatSize(long size) {
		double kb = size / 1024.0;
		double mb = kb / 1024.0;
		// Example: 1536 bytes gives kb 1.5 with mb under 1, so "1.50K". 0 bytes skips this branch
		// and gives "0.00M". 3 GB falls through to "3.00G".
		if (size > 0 && mb < 1) {
			return String.format(Locale.US, "%.2fK", kb);
		}
		if (mb < 1024) {
			return String.format(Locale.US, "%.2fM", mb);
		}
		return String.format(Locale.US, "%.2fG", mb / 1024.0);
	}
}
