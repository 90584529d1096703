/*
 * Serializable list item: an int goods_id, name, double price and mktprice, and a mobileimage
 * String, each with a plain getter and setter. The two prices are stored exactly as set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class CardItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int goods_id;
	private String name;
	private double price;
	private double mktprice;
	private String mobileimage;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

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

	public String getMobileimage() {
		return mobileimage;
	}

	public void setMobileimage(String mobileimage) {
		this.mobileimage = mobileimage;
	}
}
