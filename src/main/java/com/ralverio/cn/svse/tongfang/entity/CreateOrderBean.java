/*
 * Serializable result holding ordersn, an int goods_tag, a double need_pay_money, and two long
 * times, server_time and pay_end_time. The class does no arithmetic on the times and does not fix
 * their unit.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class CreateOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ordersn;
	private int goods_tag;
	private double need_pay_money;
	private long server_time;
	private long pay_end_time;

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public int getGoods_tag() {
		return goods_tag;
	}

	public void setGoods_tag(int goods_tag) {
		this.goods_tag = goods_tag;
	}

	public double getNeed_pay_money() {
		return need_pay_money;
	}

	public void setNeed_pay_money(double need_pay_money) {
		this.need_pay_money = need_pay_money;
	}

	public long getServer_time() {
		return server_time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public long getPay_end_time() {
		return pay_end_time;
	}

	public void setPay_end_time(long pay_end_time) {
		this.pay_end_time = pay_end_time;
	}
}
