/*
 * Describes one product choice: id, price, market price, stock, an image and its list of
 * SpecAttributeBean attributes.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class SpecBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int product_id;
	private double price;
	/**
	 * Held beside price with no rule that one exceeds the other.
	 */
	private double mktprice;
	/**
	 * An int stock count, 0 when unset and never checked here.
	 */
	private int store;
	/**
	 * Null until set, so readers must handle a missing image.
	 */
	private String spec_image;
	/**
	 * Returned as the stored list, shared with callers.
	 */
	private List<SpecAttributeBean> specList;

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

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public String getSpec_image() {
		return spec_image;
	}

	public void setSpec_image(String spec_image) {
		this.spec_image = spec_image;
	}

	public List<SpecAttributeBean> getSpecList() {
		return specList;
	}

	public void setSpecList(List<SpecAttributeBean> specList) {
		this.specList = specList;
	}
}
