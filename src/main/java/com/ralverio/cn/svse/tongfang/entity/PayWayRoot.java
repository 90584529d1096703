/*
 * Adds one PayWayBean data field to JsonBaseBean. The getter and setter pass it through unchanged.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class PayWayRoot extends JsonBaseBean {
	
	private static final long serialVersionUID = 1L;
	private PayWayBean data;

	public PayWayBean getData() {
		return data;
	}

	public void setData(PayWayBean data) {
		this.data = data;
	}

}
