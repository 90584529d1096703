/*
 * Adds an integer tag_id, with its accessors, to everything inherited from CardItemBean.
 */
package com.ralverio.cn.svse.tongfang.entity;

/**
 * 交通卡商品，比 CardItemBean 多了标签ID
 */
public class TrafficItemBean extends CardItemBean {

	private static final long serialVersionUID = 1L;
	private int tag_id;

	public int getTag_id() {
		return tag_id;
	}

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}
}
