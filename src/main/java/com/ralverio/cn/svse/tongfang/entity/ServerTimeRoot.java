/*
 * Extends JsonBaseBean with one long data field that reads 0 until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class ServerTimeRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * A raw long; no unit or conversion is applied in this class.
	 */
	private long data;

	public long getData() {
		return data;
	}

	public void setData(long data) {
		this.data = data;
	}
}
