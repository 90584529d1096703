/*
 * Holds two int counts, store and buy_count, both 0 until set; GoodsDetailsDataBean carries one of
 * these as goodsInfo.
 */
package com.ralverio.cn.svse.tongfang.bean.goodsdetails;

import java.io.Serializable;

public class GoodsInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int store;
	private int buy_count;

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public int getBuy_count() {
		return buy_count;
	}

	public void setBuy_count(int buy_count) {
		this.buy_count = buy_count;
	}
}
