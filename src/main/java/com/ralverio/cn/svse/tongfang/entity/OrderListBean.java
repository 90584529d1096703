/*
 * Holds one page of OrderItemBean entries with total page count and current page number.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int totalPageCount;
	/**
	 * Nothing keeps this within 1 and totalPageCount; both read 0 until set.
	 */
	private int currentPageNo;
	/**
	 * The list field is named orderList rather than result, unlike the other page holders.
	 */
	private List<OrderItemBean> orderList;

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public int getCurrentPageNo() {
		return currentPageNo;
	}

	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	public List<OrderItemBean> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderItemBean> orderList) {
		this.orderList = orderList;
	}
}
