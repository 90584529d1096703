/*
 * Groups one item's detail data: a spec list, an info bean, a gallery list, intro text, a server
 * time, a comparable flag and a list of comparison entries. Each has a plain getter and setter.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailsBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<GoodsSpecBean> goodsSpec;
	private GoodsInfoBean goodsInfo;
	private List<GalleryBean> galleryList;
	private String intro;
	/**
	 * This is a long, unlike the int serverTime in GoodsNubBean and LoginBean, so values past
	 * 2147483647 fit here.
	 */
	private long serverTime;
	
	/**
	 * This is an int, not java.lang.Comparable. Nothing in this class ties its value to whether
	 * compareInfo is null or empty.
	 */
	private int comparable;
	private List<CompareInfoBean> compareInfo;

	public List<GoodsSpecBean> getGoodsSpec() {
		return goodsSpec;
	}
	public void setGoodsSpec(List<GoodsSpecBean> goodsSpec) {
		this.goodsSpec = goodsSpec;
	}
	public GoodsInfoBean getGoodsInfo() {
		return goodsInfo;
	}
	public void setGoodsInfo(GoodsInfoBean goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
	public List<GalleryBean> getGalleryList() {
		return galleryList;
	}
	public void setGalleryList(List<GalleryBean> galleryList) {
		this.galleryList = galleryList;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public long getServerTime() {
		return serverTime;
	}
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

    public int getComparable() {
        return comparable;
    }

    public void setComparable(int comparable) {
        this.comparable = comparable;
    }

    public List<CompareInfoBean> getCompareInfo() {
        return compareInfo;
    }

    public void setCompareInfo(List<CompareInfoBean> compareInfo) {
        this.compareInfo = compareInfo;
    }
}
