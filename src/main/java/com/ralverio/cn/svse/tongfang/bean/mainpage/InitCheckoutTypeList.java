/*
 * One choice with a name and a double price; the price is binary floating point, so a sum such as
 * 0.1 + 0.2 gives 0.30000000000000004.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import java.io.Serializable;

public class InitCheckoutTypeList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private double price;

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
}
