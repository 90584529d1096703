/*
 * Serializable holder of a payment status record: a string id, an int pay type and a long time.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class PayStatusBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String _id;
	
	private int pay_type;
	
	/**
	 * Defaults to zero until set. No conversion is done on get or set.
	 */
	private long dataTime;


	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public long getDataTime() {
		return dataTime;
	}

	public void setDataTime(long dataTime) {
		this.dataTime = dataTime;
	}
	
	
	
}
