/*
 * Adds one RecordCoinBean data field to JsonBaseBean. Its getter and setter pass it through
 * unchanged.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class RecordCoinRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private RecordCoinBean data;

	public RecordCoinBean getData() {
		return data;
	}

	public void setData(RecordCoinBean data) {
		this.data = data;
	}

}
