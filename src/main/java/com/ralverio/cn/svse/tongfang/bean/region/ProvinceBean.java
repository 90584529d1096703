/*
 * Extends JsonBaseBean with a data field listing ProvinceDataBean entries; changes made to the
 * list returned by getData show up in this object.
 */
package com.ralverio.cn.svse.tongfang.bean.region;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class ProvinceBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private List<ProvinceDataBean> data;

	public List<ProvinceDataBean> getData() {
		return data;
	}

	public void setData(List<ProvinceDataBean> data) {
		this.data = data;
	}

}
