/*
 * Ties one product_id and its int store count to the list of spec value ids in specsvIdJson.
 */
package com.ralverio.cn.svse.tongfang.bean.goodsdetails;

import java.io.Serializable;
import java.util.List;

public class GoodsProductDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int product_id;
	private int store;
	/**
	 * The ids are boxed, so compare them with equals or unbox them first, because == between two
	 * Integer objects checks identity.
	 */
	private List<Integer> specsvIdJson;

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public List<Integer> getSpecsvIdJson() {
		return specsvIdJson;
	}

	public void setSpecsvIdJson(List<Integer> specsvIdJson) {
		this.specsvIdJson = specsvIdJson;
	}
}
