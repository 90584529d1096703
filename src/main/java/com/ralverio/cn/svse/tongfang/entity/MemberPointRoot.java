/*
 * Adds one MemberPointBean in data to the inherited JsonBaseBean fields through a plain getter and
 * setter.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class MemberPointRoot extends JsonBaseBean {
	private static final long serialVersionUID = 1L;
	private MemberPointBean data;

	public MemberPointBean getData() {
		return data;
	}

	public void setData(MemberPointBean data) {
		this.data = data;
	}
	
}
