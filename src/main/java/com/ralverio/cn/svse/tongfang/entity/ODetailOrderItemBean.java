/*
 * Describes one line of an order: goods id, tag id, name, image, price, quantity, addon text and a
 * validity flag.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class ODetailOrderItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int goods_id;
	/**
	 * Named in camel case while goods_id and valid_flag use underscores, so renaming it changes
	 * its serialized field name.
	 */
	private int tagId;
	private String name;
	private String image;
	private double price;
	/**
	 * An int count; no check against negative or zero values happens here.
	 */
	private int num;
	private String addon;
	/**
	 * An int, not a boolean, so its allowed values are decided by callers; it is 0 until set.
	 */
	private int valid_flag;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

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

	public int getValid_flag() {
		return valid_flag;
	}

	public void setValid_flag(int valid_flag) {
		this.valid_flag = valid_flag;
	}
}
