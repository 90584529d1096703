/*
 * Extends JsonBaseBean with a single data field holding an OrderDataBean, exposed through a plain
 * getter and setter.
 */
package com.ralverio.cn.svse.tongfang.bean.order;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class OrderBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private OrderDataBean data;

	public OrderDataBean getData() {
		return data;
	}

	public void setData(OrderDataBean data) {
		this.data = data;
	}

}
