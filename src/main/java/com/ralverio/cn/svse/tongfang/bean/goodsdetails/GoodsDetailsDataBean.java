/*
 * Groups a GoodsInfoBean, a list of GoodsSpecBean specs and a list of GalleryBean entries for one
 * goods item. Setters store the given list references directly, and every field stays null until
 * set, so iterating over goodsSpec or galleryList needs a null check.
 */
package com.ralverio.cn.svse.tongfang.bean.goodsdetails;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailsDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private GoodsInfoBean goodsInfo;
	private List<GoodsSpecBean> goodsSpec;
	private List<GalleryBean> galleryList;

	public GoodsInfoBean getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodsInfoBean goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public List<GoodsSpecBean> getGoodsSpec() {
		return goodsSpec;
	}

	public void setGoodsSpec(List<GoodsSpecBean> goodsSpec) {
		this.goodsSpec = goodsSpec;
	}

	public List<GalleryBean> getGalleryList() {
		return galleryList;
	}

	public void setGalleryList(List<GalleryBean> galleryList) {
		this.galleryList = galleryList;
	}
}
