package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * Serializable product holder: an int product_id, name, double price and mktprice, and a
 * spec_image String, each with a plain getter and setter. No conversion or checking happens here,
 * so prices keep whatever double the setter received.
 */
public class CallCardBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int product_id;
	private String name;
	private double price;
	private double mktprice;
	private String spec_image;

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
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

	public String getSpec_image() {
		return spec_image;
	}

	public void setSpec_image(String spec_image) {
		this.spec_image = spec_image;
	}
}
