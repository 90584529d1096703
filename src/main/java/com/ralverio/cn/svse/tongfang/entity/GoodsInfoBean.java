/*
 * Serializable goods detail holder with plain getters and setters and no logic. Prices are
 * doubles, and store and sold_count are ints. Flags such as is_presell, sold_out and
 * point_use_type, along with freight, delivery and params, are kept as Strings, so callers compare
 * them as text. start_time and end_time are longs whose unit is not fixed here.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class GoodsInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private double price;
	private double mktprice;
	private int store;
	private int sold_count;
	/**
	 * Kept as a String, not a boolean, so its exact text decides any check made on it.
	 */
	private String is_presell;
	private String sold_out;
	private String freight;
	private String delivery;
	private String params;
	private String point_use_type;
	private String defaultSpecImage;
	/**
	 * start_time and end_time are never compared with each other in this class.
	 */
	private long start_time;
	private long end_time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getMktprice() {
		return mktprice;
	}

	public void setMktprice(double mktprice) {
		this.mktprice = mktprice;
	}

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public int getSold_count() {
		return sold_count;
	}

	public void setSold_count(int sold_count) {
		this.sold_count = sold_count;
	}

	public String getIs_presell() {
		return is_presell;
	}

	public void setIs_presell(String is_presell) {
		this.is_presell = is_presell;
	}

	public String getSold_out() {
		return sold_out;
	}

	public void setSold_out(String sold_out) {
		this.sold_out = sold_out;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getPoint_use_type() {
		return point_use_type;
	}

	public void setPoint_use_type(String point_use_type) {
		this.point_use_type = point_use_type;
	}

	public String getDefaultSpecImage() {
		return defaultSpecImage;
	}

	public void setDefaultSpecImage(String defaultSpecImage) {
		this.defaultSpecImage = defaultSpecImage;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
}
