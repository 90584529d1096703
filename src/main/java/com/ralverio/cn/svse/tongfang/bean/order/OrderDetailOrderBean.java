/*
 * Holds one order's detail: its sn, the goods title and tag, the recipient's name, mobile, area
 * and address, four double amounts, the shipping type and a long create_time. The four amounts are
 * stored independently, so no relation such as order_amount equalling goods_amount plus
 * shipping_amount is enforced here, and whatever the setters receive is returned unchanged.
 */
package com.ralverio.cn.svse.tongfang.bean.order;

import java.io.Serializable;

public class OrderDetailOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sn;
	private String goods_title;
	private int goods_tag;
	private String ship_name;
	private String ship_mobile;
	private String shipping_area;
	private String ship_addr;
	/**
	 * Monetary values are doubles, so adding goods_amount 0.1 and shipping_amount 0.2 gives
	 * 0.30000000000000004; format or round before display.
	 */
	private double goods_amount;
	private double shipping_amount;
	private double paymoney;
	private double order_amount;
	private String shipping_type;
	/**
	 * A long with no unit stated here; it reads 0 until set, and converting it to a date needs the
	 * unit the source uses.
	 */
	private long create_time;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	public int getGoods_tag() {
		return goods_tag;
	}

	public void setGoods_tag(int goods_tag) {
		this.goods_tag = goods_tag;
	}

	public String getShip_name() {
		return ship_name;
	}

	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}

	public String getShip_mobile() {
		return ship_mobile;
	}

	public void setShip_mobile(String ship_mobile) {
		this.ship_mobile = ship_mobile;
	}

	public String getShipping_area() {
		return shipping_area;
	}

	public void setShipping_area(String shipping_area) {
		this.shipping_area = shipping_area;
	}

	public String getShip_addr() {
		return ship_addr;
	}

	public void setShip_addr(String ship_addr) {
		this.ship_addr = ship_addr;
	}

	public double getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(double goods_amount) {
		this.goods_amount = goods_amount;
	}

	public double getShipping_amount() {
		return shipping_amount;
	}

	public void setShipping_amount(double shipping_amount) {
		this.shipping_amount = shipping_amount;
	}

	public double getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(double paymoney) {
		this.paymoney = paymoney;
	}

	public double getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(double order_amount) {
		this.order_amount = order_amount;
	}

	public String getShipping_type() {
		return shipping_type;
	}

	public void setShipping_type(String shipping_type) {
		this.shipping_type = shipping_type;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
}
