/*
 * Carries one order's productId, count, name, price and image reference as strings, plus a
 * String-to-String orderMap.
 */
package com.ralverio.cn.svse.tongfang.bean.goodsdetails;

import java.io.Serializable;
import java.util.Map;

/**
 * 商品详情页传给提交订单页的下单信息（Bundle 里以 Serializable 传递）
 */
public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;
	private String productId;
	/**
	 * Kept as text, like price, so arithmetic needs Integer.parseInt or similar, which throws on
	 * null or non-numeric values.
	 */
	private String count;
	private String name;
	private String price;
	private String iamgeUrl;
	/**
	 * Serializing this object also serializes the map, so it throws NotSerializableException if
	 * the Map implementation stored here is not Serializable.
	 */
	private Map<String, String> orderMap;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIamgeUrl() {
		return iamgeUrl;
	}

	public void setIamgeUrl(String iamgeUrl) {
		this.iamgeUrl = iamgeUrl;
	}

	public Map<String, String> getOrderMap() {
		return orderMap;
	}

	public void setOrderMap(Map<String, String> orderMap) {
		this.orderMap = orderMap;
	}
}
