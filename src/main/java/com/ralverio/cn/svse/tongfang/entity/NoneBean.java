/*
 * Holds only a cart_id int, which reads 0 until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class NoneBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int cart_id;

	public int getCart_id() {
		return cart_id;
	}

	public void setCart_id(int cart_id) {
		this.cart_id = cart_id;
	}
}
