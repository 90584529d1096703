/*
 * Wraps a TrafficBean in the goodsInfo field, which links TrafficRoot's data to the item list.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class TrafficDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private TrafficBean goodsInfo;

	public TrafficBean getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(TrafficBean goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
