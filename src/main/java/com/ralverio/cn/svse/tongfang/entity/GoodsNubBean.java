/*
 * Holds four int values, cartNum, serverTime, cartGoodsNum and endTime, with the same names and
 * types that LoginBean also carries.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class GoodsNubBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cartNum;
	/**
	 * As ints, serverTime and endTime top out at 2147483647, so a larger incoming value cannot be
	 * stored in either.
	 */
	private int serverTime;
	private int cartGoodsNum;
	private int endTime;

	public int getCartNum() {
		return cartNum;
	}

	public void setCartNum(int cartNum) {
		this.cartNum = cartNum;
	}

	public int getServerTime() {
		return serverTime;
	}

	public void setServerTime(int serverTime) {
		this.serverTime = serverTime;
	}

	public int getCartGoodsNum() {
		return cartGoodsNum;
	}

	public void setCartGoodsNum(int cartGoodsNum) {
		this.cartGoodsNum = cartGoodsNum;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

}
