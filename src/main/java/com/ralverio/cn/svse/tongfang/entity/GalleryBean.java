/*
 * Serializable holder for one image String.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class GalleryBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
