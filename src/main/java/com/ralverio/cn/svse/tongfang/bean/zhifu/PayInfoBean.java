/*
 * Holds payment details for one order: ordersn, the goods id, tag and title, a double
 * need_pay_money, an int pay_by_point, and three long times, create_time, server_time and
 * pay_end_time.
 */
package com.ralverio.cn.svse.tongfang.bean.zhifu;

import java.io.Serializable;

public class PayInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ordersn;
	private int goods_id;
	private int goods_tag;
	private String goods_title;
	private double need_pay_money;
	/**
	 * An int held apart from need_pay_money; nothing here combines the two.
	 */
	private int pay_by_point;
	private long create_time;
	/**
	 * The times are longs with no unit stated here and read 0 until set; a difference between two
	 * of them, such as pay_end_time 1000 minus server_time 400 giving 600, stays in that same
	 * unit.
	 */
	private long server_time;
	private long pay_end_time;

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getGoods_tag() {
		return goods_tag;
	}

	public void setGoods_tag(int goods_tag) {
		this.goods_tag = goods_tag;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	public double getNeed_pay_money() {
		return need_pay_money;
	}

	public void setNeed_pay_money(double need_pay_money) {
		this.need_pay_money = need_pay_money;
	}

	public int getPay_by_point() {
		return pay_by_point;
	}

	public void setPay_by_point(int pay_by_point) {
		this.pay_by_point = pay_by_point;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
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
