/*
 * Serializable holder for an int id, a name and an int price, with plain accessors.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class DlyTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
