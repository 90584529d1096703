/*
 * One order in a list: its sn, an int status with display text status_str, an int comment_status
 * and the OrderListItem rows. status and status_str are set separately, so nothing keeps the text
 * in step with the code.
 */
package com.ralverio.cn.svse.tongfang.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sn;
	private int status;
	private String status_str;
	private int comment_status;
	/**
	 * Null until set, so check it before iterating.
	 */
	private List<OrderListItem> orderItems;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_str() {
		return status_str;
	}

	public void setStatus_str(String status_str) {
		this.status_str = status_str;
	}

	public int getComment_status() {
		return comment_status;
	}

	public void setComment_status(int comment_status) {
		this.comment_status = comment_status;
	}

	public List<OrderListItem> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<OrderListItem> orderItems) {
		this.orderItems = orderItems;
	}
}
