/*
 * Extends JsonBaseBean with a data field holding a list of XzXiangQingDataBean entries, null until
 * setData assigns it.
 */
package com.ralverio.cn.svse.tongfang.bean.xzwp;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class XzXiangQingBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private List<XzXiangQingDataBean> data;

	public List<XzXiangQingDataBean> getData() {
		return data;
	}

	public void setData(List<XzXiangQingDataBean> data) {
		this.data = data;
	}

}
