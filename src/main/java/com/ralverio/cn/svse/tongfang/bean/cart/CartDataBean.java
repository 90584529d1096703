/*
 * One cart line, holding the cart entry, goods and product ids, the display name, image and price,
 * the quantity, the chosen spec name/value pairs and a checked flag. It is a plain serializable
 * holder extended by CartDataBeanNew.
 */
package com.ralverio.cn.svse.tongfang.bean.cart;

import java.io.Serializable;
import java.util.List;

public class CartDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int cart_id;
	private int goods_id;
	private int product_id;
	private int itemTagId;
	private String name;
	private String image_default;
	/**
	 * The price is kept as text, so any sum over cart lines has to parse it first.
	 */
	private String price;
	private int num;
	/**
	 * The spec values chosen for this line, each a CartOthersSpecList name and value.
	 */
	private List<CartOthersSpecList> specList;
	/**
	 * Stays false until setChecked is called; nothing in this class sets it.
	 */
	private boolean checked;

	public int getCart_id() {
		return cart_id;
	}

	public void setCart_id(int cart_id) {
		this.cart_id = cart_id;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getItemTagId() {
		return itemTagId;
	}

	public void setItemTagId(int itemTagId) {
		this.itemTagId = itemTagId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage_default() {
		return image_default;
	}

	public void setImage_default(String image_default) {
		this.image_default = image_default;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List<CartOthersSpecList> getSpecList() {
		return specList;
	}

	public void setSpecList(List<CartOthersSpecList> specList) {
		this.specList = specList;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
