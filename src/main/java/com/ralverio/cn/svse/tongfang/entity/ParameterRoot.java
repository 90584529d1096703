/*
 * Extends JsonBaseBean with a list of ParameterBean entries kept under paramList rather than data.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class ParameterRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Stored and returned by reference, null until setParamList is called.
	 */
	private List<ParameterBean> paramList;

	public List<ParameterBean> getParamList() {
		return paramList;
	}

	public void setParamList(List<ParameterBean> paramList) {
		this.paramList = paramList;
	}
}
