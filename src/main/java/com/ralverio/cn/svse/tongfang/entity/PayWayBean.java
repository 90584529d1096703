/*
 * Serializable holder of the details shown when paying for one order: order number, goods title,
 * link and tag, and the recipient's name, mobile, area, address and zip. It also holds the
 * deduction in money and in points, the amount still due, a status, a paid flag and three long
 * times. Each accessor reads or writes one field directly, with no checks or derived values.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class PayWayBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ordersn;

	private String goods_title;

	private String ship_name;

	private String ship_mobile;

	/**
	 * deduct_money and deduct_point are doubles that stay zero when never set.
	 */
	private double deduct_money;

	private int goods_id;

	private double deduct_point;

	/**
	 * A boolean, with point_use_name holding the text that goes with it. The two are set
	 * independently.
	 */
	private boolean point_use_type;

	private String point_use_name;

	/**
	 * The amount left to pay is stored as given and is never recalculated from deduct_money here.
	 */
	private double need_pay_money;

	private String shipping_area;

	/**
	 * create_time, server_time and pay_end_time are longs stored as given. This class does not fix
	 * their unit.
	 */
	private long create_time;
	
	private String ship_addr;

	private String ship_zip;

	/**
	 * The getter is named isIs_pay because the JavaBeans boolean convention puts "is" before the
	 * property name is_pay. Renaming either the field or the accessor changes the property name
	 * that bean introspection sees.
	 */
	private boolean is_pay;

	private int status;

	private long server_time;

	private String goods_url;

	private long pay_end_time;

	private String goods_tag;

	public double getDeduct_point() {
		return deduct_point;
	}

	public void setDeduct_point(double deduct_point) {
		this.deduct_point = deduct_point;
	}

	public double getNeed_pay_money() {
		return need_pay_money;
	}

	public void setNeed_pay_money(double need_pay_money) {
		this.need_pay_money = need_pay_money;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getShip_mobile() {
		return ship_mobile;
	}

	public void setShip_mobile(String ship_mobile) {
		this.ship_mobile = ship_mobile;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	public String getShip_name() {
		return ship_name;
	}

	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}

	public String getShipping_area() {
		return shipping_area;
	}

	public void setShipping_area(String shipping_area) {
		this.shipping_area = shipping_area;
	}

	public boolean isIs_pay() {
		return is_pay;
	}

	public void setIs_pay(boolean is_pay) {
		this.is_pay = is_pay;
	}

	public long getServer_time() {
		return server_time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public String getGoods_url() {
		return goods_url;
	}

	public void setGoods_url(String goods_url) {
		this.goods_url = goods_url;
	}

	public long getPay_end_time() {
		return pay_end_time;
	}

	public void setPay_end_time(long pay_end_time) {
		this.pay_end_time = pay_end_time;
	}

	public String getGoods_tag() {
		return goods_tag;
	}

	public void setGoods_tag(String goods_tag) {
		this.goods_tag = goods_tag;
	}

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public double getDeduct_money() {
		return deduct_money;
	}

	public void setDeduct_money(double deduct_money) {
		this.deduct_money = deduct_money;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getPoint_use_name() {
		return point_use_name;
	}

	public void setPoint_use_name(String point_use_name) {
		this.point_use_name = point_use_name;
	}

	public boolean isPoint_use_type() {
		return point_use_type;
	}

	public void setPoint_use_type(boolean point_use_type) {
		this.point_use_type = point_use_type;
	}

	public String getShip_addr() {
		return ship_addr;
	}

	public void setShip_addr(String ship_addr) {
		this.ship_addr = ship_addr;
	}

	public String getShip_zip() {
		return ship_zip;
	}

	public void setShip_zip(String ship_zip) {
		this.ship_zip = ship_zip;
	}

	
}
