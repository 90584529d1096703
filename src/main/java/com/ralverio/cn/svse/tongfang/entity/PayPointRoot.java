/*
 * Adds one PayPointBean data field to JsonBaseBean. Its getter and setter read and write the field
 * directly.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class PayPointRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private PayPointBean data;

	public PayPointBean getData() {
		return data;
	}

	public void setData(PayPointBean data) {
		this.data = data;
	}

}
