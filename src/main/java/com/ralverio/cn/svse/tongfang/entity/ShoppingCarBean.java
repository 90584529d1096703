/*
 * Describes one shopping cart row: ids, tag, name, image, price, quantity, stock, an end time,
 * spec pairs and two flags. Every field is read and written only through its own accessor, and no
 * field is derived from another here.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class ShoppingCarBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int cart_id;
	private int goods_id;
	private int product_id;
	/**
	 * Named in camel case while the other ids use underscores, so renaming it changes its
	 * serialized field name.
	 */
	private int itemTagId;
	private String tag_name;
	private String name;
	private String image_default;
	private double price;
	/**
	 * No check keeps num within store or above zero; limits must be enforced by callers.
	 */
	private int num;
	/**
	 * An int stock count that defaults to 0 when never set.
	 */
	private int store;
	/**
	 * A raw long with no unit here; overdue is never computed from it in this class.
	 */
	private long end_time;
	/**
	 * Stored by reference and null until set.
	 */
	private List<ShoppingCartSpecBean> specList;
	/**
	 * Both flags are plain settable booleans, false by default, so a new row starts unchecked and
	 * not overdue.
	 */
	private boolean checked;
	private boolean overdue;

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

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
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

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public List<ShoppingCartSpecBean> getSpecList() {
		return specList;
	}

	public void setSpecList(List<ShoppingCartSpecBean> specList) {
		this.specList = specList;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isOverdue() {
		return overdue;
	}

	public void setOverdue(boolean overdue) {
		this.overdue = overdue;
	}
}
