/*
 * One selectable image. It is Serializable, but the bitmap is transient, so getBitmap returns null
 * on any copy rebuilt from serialized form. AlbumHelper fills imageId and imagePath from the media
 * store and sets thumbnailPath to the same path. AlbumGridViewAdapter matches selections by
 * imagePath.
 */
package com.ralverio.cn.svse.tongfang.camera.utils;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 一张图片：相册里的本地图片、刚拍的照片，或编辑时已上传到服务器的图片（imageId 为服务器图片 id）
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	/**
	 * Held both as a public field and through isSelected/setSelected. Both touch the same value.
	 */
	public boolean isSelected = false;
	/** 所属条目（Bimp.posi），一次可为多个商品评论选图 */
	private int flag;
	/** 未解码时为 null */
	private transient Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
