/*
 * Wraps the orderList of OrderListBean entries, each an order with its item rows; the list is null
 * until set, and the setter keeps the given reference.
 */
package com.ralverio.cn.svse.tongfang.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<OrderListBean> orderList;

	public List<OrderListBean> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderListBean> orderList) {
		this.orderList = orderList;
	}
}
