/*
 * Holds a waybill number and a shipping id, both as strings, with no logic.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class ShowLogisticsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String waybill_num;
	/**
	 * A string, unlike the int ids elsewhere, so comparing with an int id needs a conversion.
	 */
	private String shipping_id;

	public String getWaybill_num() {
		return waybill_num;
	}

	public void setWaybill_num(String waybill_num) {
		this.waybill_num = waybill_num;
	}

	public String getShipping_id() {
		return shipping_id;
	}

	public void setShipping_id(String shipping_id) {
		this.shipping_id = shipping_id;
	}
}
