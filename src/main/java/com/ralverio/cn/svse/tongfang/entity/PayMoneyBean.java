/*
 * Serializable holder of an order's payment figures: order number, total and deduction amounts,
 * and two long time values.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class PayMoneyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderSN;

	private double TotalPrice;

	private double DeductionPrice;

	private long serverTime;

	private long payEndTime;

	public String getOrderSN() {
		return orderSN;
	}

	public void setOrderSN(String orderSN) {
		this.orderSN = orderSN;
	}

	/**
	 * The price fields are primitive double, but their accessors use Double. Getters box the
	 * value, and setters unbox it, so passing null throws NullPointerException.
	 */
	public Double getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(Double totalPrice) {
		TotalPrice = totalPrice;
	}

	public Double getDeductionPrice() {
		return DeductionPrice;
	}

	public void setDeductionPrice(Double deductionPrice) {
		DeductionPrice = deductionPrice;
	}

	/**
	 * serverTime and payEndTime are stored exactly as given, with no unit conversion.
	 */
	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public long getPayEndTime() {
		return payEndTime;
	}

	public void setPayEndTime(long payEndTime) {
		this.payEndTime = payEndTime;
	}

}
