/*
 * Process-wide singleton that reads every external image from MediaStore and groups them into
 * ImageBucket albums. init must come first: it stores the resolver and drops the cache.
 * getImagesBucketList then queries once, caches the result, and re-queries only on refresh or
 * after another init. Without init, the query fails inside the try, and an empty list is cached
 * and returned.
 */
package com.ralverio.cn.svse.tongfang.camera.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读出手机里的图片，按相册分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	private List<ImageBucket> bucketList;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/** 每次打开相册时调用：之后读到的是媒体库当前的图片（包括上次打开后新拍的） */
	public void init(Context context) {
		cr = context.getContentResolver();
		// Dropping the cache makes the next getImagesBucketList(false) query again.
		bucketList = null;
	}

	/**
	 * @param refresh true 时重新读取媒体库，否则用上次读到的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// A refresh always replaces bucketList with a new list object, so callers holding the old
		// one keep the old data.
		if (refresh || bucketList == null) {
			// Insertion order follows the newest image of each album. For example, with rows X in
			// album B, Y in A and Z in B, the result is B(X, Z) then A(Y).
			LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
			String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
			Cursor cursor = null;
			try {
				cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
						MediaStore.Images.Media.DATE_ADDED + " DESC");
				// A null cursor skips the loop and yields an empty album list.
				while (cursor != null && cursor.moveToNext()) {
					// Indices follow the columns array: 0 is _ID, 1 is DATA, 2 is BUCKET_ID, 3 is
					// BUCKET_DISPLAY_NAME.
					String bucketId = cursor.getString(2);
					ImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						// The album name is taken from the album's first row, which is its newest
						// image.
						bucket.bucketName = cursor.getString(3);
						buckets.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imageId = cursor.getString(0);
					item.imagePath = cursor.getString(1);
					// No thumbnail lookup is done; the thumbnail path is the full image path.
					item.thumbnailPath = item.imagePath;
					bucket.imageList.add(item);
					// count is incremented once per added item, so it stays equal to
					// imageList.size().
					bucket.count++;
				}
			} catch (Exception e) {
				// 没有读取权限等情况下相册为空
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Even after an exception, the albums read before the failure are kept and cached.
			bucketList = new ArrayList<ImageBucket>(buckets.values());
		}
		return bucketList;
	}
}
