/*
 * Extends JsonBaseBean with a list of TelephoneFareBean options, null until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class TelephoneFareRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Returned as the stored list object, so edits by a caller change this bean.
	 */
	private List<TelephoneFareBean> data;

	public List<TelephoneFareBean> getData() {
		return data;
	}

	public void setData(List<TelephoneFareBean> data) {
		this.data = data;
	}
}
