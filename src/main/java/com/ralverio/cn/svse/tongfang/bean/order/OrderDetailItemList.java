/*
 * Adds an int goods_id, 0 until set, to the name, image, price, num and addon inherited from
 * OrderListItem.
 */
package com.ralverio.cn.svse.tongfang.bean.order;

/**
 * 订单详情里的商品行，比订单列表的商品行多了商品ID
 */
public class OrderDetailItemList extends OrderListItem {

	private static final long serialVersionUID = 1L;
	private int goods_id;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
}
