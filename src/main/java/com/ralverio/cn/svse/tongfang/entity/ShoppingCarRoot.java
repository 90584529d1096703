/*
 * Adds one CartShoppingBean data field to JsonBaseBean. The getter returns it as stored, and it is
 * null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 购物车 bean
 *
 */
public class ShoppingCarRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private CartShoppingBean data;

	public CartShoppingBean getData() {
		return data;
	}

	public void setData(CartShoppingBean data) {
		this.data = data;
	}

}
