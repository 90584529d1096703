/*
 * Two double amounts, needPayMoney and shippingPrice, each 0.0 until set. No total is computed
 * here, and doubles cannot hold most decimal fractions exactly, so callers combining them should
 * round for display.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import java.io.Serializable;

public class SendStyleDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private double needPayMoney;
	private double shippingPrice;

	public double getNeedPayMoney() {
		return needPayMoney;
	}

	public void setNeedPayMoney(double needPayMoney) {
		this.needPayMoney = needPayMoney;
	}

	public double getShippingPrice() {
		return shippingPrice;
	}

	public void setShippingPrice(double shippingPrice) {
		this.shippingPrice = shippingPrice;
	}
}
