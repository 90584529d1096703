/*
 * Adds one CreateOrderBean, kept in data, to the inherited JsonBaseBean state through a plain
 * getter and setter.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class CreateOrderRoot extends JsonBaseBean{
	private static final long serialVersionUID = 1L;
	private CreateOrderBean data;

	public CreateOrderBean getData() {
		return data;
	}

	public void setData(CreateOrderBean data) {
		this.data = data;
	}
}
