/*
 * Adds one RecriptBean data field to JsonBaseBean. Its getter and setter read and write it
 * directly.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class RecriptRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private RecriptBean data;

	public RecriptBean getData() {
		return data;
	}

	public void setData(RecriptBean data) {
		this.data = data;
	}

}
