/*
 * Extends JsonBaseBean with a data field that holds a list of UserWorkAddressBean entries. The
 * list is stored as given and may be null.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class WorkAddRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private List<UserWorkAddressBean> data;

	public List<UserWorkAddressBean> getData() {
		return data;
	}

	public void setData(List<UserWorkAddressBean> data) {
		this.data = data;
	}
}
