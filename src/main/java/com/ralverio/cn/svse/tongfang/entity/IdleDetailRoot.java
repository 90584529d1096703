/*
 * Adds one IdleDetailBean in data to the inherited JsonBaseBean fields through a plain getter and
 * setter.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class IdleDetailRoot extends JsonBaseBean{
	private static final long serialVersionUID = 1L;
	private IdleDetailBean data;

	public IdleDetailBean getData() {
		return data;
	}

	public void setData(IdleDetailBean data) {
		this.data = data;
	}
	
}
