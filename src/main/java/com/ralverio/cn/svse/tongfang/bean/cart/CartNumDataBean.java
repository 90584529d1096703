/*
 * Holds the cart count as an int, which is zero until set.
 */
package com.ralverio.cn.svse.tongfang.bean.cart;

import java.io.Serializable;

public class CartNumDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int cartNum;

	public int getCartNum() {
		return cartNum;
	}

	public void setCartNum(int cartNum) {
		this.cartNum = cartNum;
	}
}
