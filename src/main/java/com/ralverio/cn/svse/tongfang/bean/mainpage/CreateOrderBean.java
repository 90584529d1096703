/*
 * Holds the result of creating an order: a public ordersn string read and written directly, and a
 * private int orderId behind accessors.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 生成订单
 *
 */
public class CreateOrderBean extends JsonBaseBean{
	private static final long serialVersionUID = 1L;
	public String ordersn;
	private int orderId;
	
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
