/*
 * Wraps an order response: one OrderDetailBean in data, alongside the fields inherited from
 * JsonBaseBean. getData returns null until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/** 
 * @ClassName: OrderDetailRoot 
 * @Description: 订单的json封装
 */
public class OrderDetailRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private OrderDetailBean data;

	public OrderDetailBean getData() {
		return data;
	}

	public void setData(OrderDetailBean data) {
		this.data = data;
	}
	
	
}
