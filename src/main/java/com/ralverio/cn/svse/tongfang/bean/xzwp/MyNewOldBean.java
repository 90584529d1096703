/*
 * Extends JsonBaseBean with a data field holding a list of MyNewOldDataBean entries, each an id,
 * text and value triple.
 */
package com.ralverio.cn.svse.tongfang.bean.xzwp;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class MyNewOldBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private List<MyNewOldDataBean> data;

	public List<MyNewOldDataBean> getData() {
		return data;
	}

	public void setData(List<MyNewOldDataBean> data) {
		this.data = data;
	}
}
