/*
 * Describes one top-up option: product id, price, market price and a default selection flag.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class TelephoneFareBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int product_id;
	private double price;
	/**
	 * Held beside price with no relation enforced between the two.
	 */
	private double mktprice;
	/**
	 * False by default; nothing here keeps only one option in a list marked, so callers must do
	 * that.
	 */
	private boolean defaultSelect;

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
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

	public boolean isDefaultSelect() {
		return defaultSelect;
	}

	public void setDefaultSelect(boolean defaultSelect) {
		this.defaultSelect = defaultSelect;
	}
}
