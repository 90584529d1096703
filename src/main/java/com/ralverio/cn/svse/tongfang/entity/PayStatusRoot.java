/*
 * Adds one PayStatusBean data field to JsonBaseBean. Its accessors read and write it without
 * checks.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class PayStatusRoot extends JsonBaseBean{

	private static final long serialVersionUID = 1L;
	private PayStatusBean data;

	public PayStatusBean getData() {
		return data;
	}

	public void setData(PayStatusBean data) {
		this.data = data;
	}

	
	
}
