/*
 * Adds one MemberIDBean in data to the inherited JsonBaseBean fields, stored and returned
 * unchanged by its getter and setter.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class MemberIDRoot extends JsonBaseBean{
	private static final long serialVersionUID = 1L;
	private MemberIDBean data;

	public MemberIDBean getData() {
		return data;
	}

	public void setData(MemberIDBean data) {
		this.data = data;
	}
	
}
