/*
 * Adds one LogisticsBean under data to the inherited JsonBaseBean fields, with a plain getter and
 * setter.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class LogisticsRoot extends JsonBaseBean {
	private static final long serialVersionUID = 1L;
	private LogisticsBean data;

	public LogisticsBean getData() {
		return data;
	}

	public void setData(LogisticsBean data) {
		this.data = data;
	}
}
