/*
 * Extends JsonBaseBean with a data field holding a list of MyXzDataBean entries, exposed through a
 * plain getter and setter.
 */
package com.ralverio.cn.svse.tongfang.bean.xzwp;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class MyXzBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private List<MyXzDataBean> data;

	public List<MyXzDataBean> getData() {
		return data;
	}

	public void setData(List<MyXzDataBean> data) {
		this.data = data;
	}

}
