/*
 * Extends JsonBaseBean with a list of DlyAddressBean entries in data. The getter hands back the
 * stored list itself, not a copy.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class DlyAddressRoot extends JsonBaseBean {
	private static final long serialVersionUID = 1L;
	private List<DlyAddressBean> data;

	public List<DlyAddressBean> getData() {
		return data;
	}

	public void setData(List<DlyAddressBean> data) {
		this.data = data;
	}
}
