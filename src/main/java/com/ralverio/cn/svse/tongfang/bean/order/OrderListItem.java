/*
 * One item row of an order: name, image, a double price, an int num and an addon string.
 * OrderDetailItemList extends it with goods_id.
 */
package com.ralverio.cn.svse.tongfang.bean.order;

import java.io.Serializable;

public class OrderListItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String image;
	/**
	 * price and num are kept apart, so any line total, such as 2 × 9.9 = 19.8, is computed by
	 * callers in double arithmetic.
	 */
	private double price;
	private int num;
	private String addon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getAddon() {
		return addon;
	}

	public void setAddon(String addon) {
		this.addon = addon;
	}
}
