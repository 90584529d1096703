/*
 * Serializable wrapper holding a single CallCardBean under product.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class CardInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private CallCardBean product;

	public CallCardBean getProduct() {
		return product;
	}

	public void setProduct(CallCardBean product) {
		this.product = product;
	}
}
