/*
 * Holds a product name and a quantity int, with no logic.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class ProductsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Defaults to 0 and has no range check.
	 */
	private int num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
