/*
 * Adds one CheckFareBean under data to the inherited JsonBaseBean state; the getter and setter
 * simply store and return it.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class CheckFareRoot extends JsonBaseBean{
	private static final long serialVersionUID = 1L;
	private CheckFareBean data;

	public CheckFareBean getData() {
		return data;
	}

	public void setData(CheckFareBean data) {
		this.data = data;
	}
	
}
