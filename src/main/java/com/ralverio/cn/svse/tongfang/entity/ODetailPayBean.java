/*
 * Carries an order serial and the amount to pay from order confirmation to the payment call. The
 * setters write the capitalized fields Ordersn and NeedPayMoney directly.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 从确认订单 传递到调用支付
 *
 */
public class ODetailPayBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private String Ordersn;

	private double NeedPayMoney;

	public String getOrdersn() {
		return Ordersn;
	}
	public void setOrdersn(String ordersn) {
		Ordersn = ordersn;
	}
	public double getNeedPayMoney() {
		return NeedPayMoney;
	}
	public void setNeedPayMoney(double needPayMoney) {
		NeedPayMoney = needPayMoney;
	}
}
