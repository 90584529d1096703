/*
 * Adds a list of SpecBean entries to JsonBaseBean. The list is stored and returned by reference
 * and is null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

/**
 * @描述：获取规格参数列表
 */

public class SpecRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	
	private List<SpecBean> data;

	public List<SpecBean> getData() {
		return data;
	}

	public void setData(List<SpecBean> data) {
		this.data = data;
	}

}
