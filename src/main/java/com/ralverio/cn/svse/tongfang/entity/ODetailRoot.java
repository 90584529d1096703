/*
 * Wraps an order-detail response: one ODetailBean in data, added to JsonBaseBean's fields. data
 * stays null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/** 
 * @ClassName: ODetailRoot 
 * @Description: 订单详情
 */
public class ODetailRoot extends JsonBaseBean{

	private static final long serialVersionUID = 1L;
	private ODetailBean data;

	public ODetailBean getData() {
		return data;
	}

	public void setData(ODetailBean data) {
		this.data = data;
	}
	
}
