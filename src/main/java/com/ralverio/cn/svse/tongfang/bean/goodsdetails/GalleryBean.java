/*
 * Serializable wrapper around a single string, big; GoodsDetailsDataBean keeps a list of these in
 * galleryList.
 */
package com.ralverio.cn.svse.tongfang.bean.goodsdetails;

import java.io.Serializable;

public class GalleryBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String big;

	public String getBig() {
		return big;
	}

	public void setBig(String big) {
		this.big = big;
	}
}
