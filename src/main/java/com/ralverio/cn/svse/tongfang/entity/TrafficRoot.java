/*
 * Extends JsonBaseBean with a TrafficDataBean data field, so the items are reached as
 * data.goodsInfo.result.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class TrafficRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private TrafficDataBean data;

	public TrafficDataBean getData() {
		return data;
	}

	public void setData(TrafficDataBean data) {
		this.data = data;
	}
}
