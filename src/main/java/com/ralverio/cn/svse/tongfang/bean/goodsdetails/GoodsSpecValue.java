/*
 * One option of a GoodsSpecBean: an int spec_value_id, its display text and an image string.
 * GoodsSpecBean.isKeyOfSpec appends spec_value_id to the spec name when matching keys.
 */
package com.ralverio.cn.svse.tongfang.bean.goodsdetails;

import java.io.Serializable;

public class GoodsSpecValue implements Serializable {

	private static final long serialVersionUID = 1L;
	private int spec_value_id;
	private String spec_value;
	private String spec_image;

	public int getSpec_value_id() {
		return spec_value_id;
	}

	public void setSpec_value_id(int spec_value_id) {
		this.spec_value_id = spec_value_id;
	}

	public String getSpec_value() {
		return spec_value;
	}

	public void setSpec_value(String spec_value) {
		this.spec_value = spec_value;
	}

	public String getSpec_image() {
		return spec_image;
	}

	public void setSpec_image(String spec_image) {
		this.spec_image = spec_image;
	}
}
