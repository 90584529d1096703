/*
 * Extends JsonBaseBean with a data field holding a list of XzDataBean entries, read and replaced
 * through a getter and setter.
 */
package com.ralverio.cn.svse.tongfang.bean.xzwp;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class XzBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private List<XzDataBean> data;

	public List<XzDataBean> getData() {
		return data;
	}

	public void setData(List<XzDataBean> data) {
		this.data = data;
	}
}
