/*
 * Extends JsonBaseBean with one data field holding an OrderDetailDataBean, read and replaced
 * through a plain getter and setter.
 */
package com.ralverio.cn.svse.tongfang.bean.order;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class OrderDetailsBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private OrderDetailDataBean data;

	public OrderDetailDataBean getData() {
		return data;
	}

	public void setData(OrderDetailDataBean data) {
		this.data = data;
	}
}
