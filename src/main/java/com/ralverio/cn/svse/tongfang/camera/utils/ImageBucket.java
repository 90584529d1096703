/*
 * One album as built by AlbumHelper, which adds each image to imageList and increments count
 * alongside it.
 */
package com.ralverio.cn.svse.tongfang.camera.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册：名称、图片数和其中的图片
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
