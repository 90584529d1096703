/*
 * Adds a list of PlaybillBean entries to JsonBaseBean. The getter returns the stored list itself,
 * which is null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class PlaybillRoot extends JsonBaseBean{
	
	private static final long serialVersionUID = 1L;
	private List<PlaybillBean> data;

	public List<PlaybillBean> getData() {
		return data;
	}

	public void setData(List<PlaybillBean> data) {
		this.data = data;
	}
	
}
