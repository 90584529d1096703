/*
 * Adds a list of PointDetailBean records to JsonBaseBean. The list is returned by reference and is
 * null until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class PointDetailRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	
	private List<PointDetailBean> data;

	public List<PointDetailBean> getData() {
		return data;
	}

	public void setData(List<PointDetailBean> data) {
		this.data = data;
	}


}
