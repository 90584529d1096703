/*
 * Wraps one DeltaBean in data on top of whatever JsonBaseBean holds.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class DeltaRoot extends JsonBaseBean {
	/**
	 * Changing this id makes previously serialized DeltaRoot streams fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 159833048972849732L;
	private DeltaBean data;

	public DeltaBean getData() {
		return data;
	}

	public void setData(DeltaBean data) {
		this.data = data;
	}
}
