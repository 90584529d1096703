/*
 * Static state shared by the picker, posting and comment pages for as long as the process lives.
 * Nothing here resets the fields; they keep their values until a page changes them. For example,
 * CameraActivity copies tempSelectBitmap into a caller's path list on finish.
 */
package com.ralverio.cn.svse.tongfang.camera.utils;

import com.ralverio.cn.svse.tongfang.bean.mycomment.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图、发布和评论各页面共用的数据
 */
public class Bimp {
	/** 已选的图片 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	/** 已上传的图片数（上传进度） */
	public static int uploadCount = 0;
	/** 订单评论中每个商品的评分和评价 */
	public static List<CommentItem> commentList = new ArrayList<CommentItem>();
	/** 正在选图的评论条目位置 */
	public static int posi = 0;
	/** 闲置发布：标题、描述、成色 */
	public static String headLine;
	public static String describe;
	public static int newOld;
	/** 编辑闲置时删掉的服务器图片路径 */
	public static ArrayList<String> delPic_paths = new ArrayList<String>();
}
