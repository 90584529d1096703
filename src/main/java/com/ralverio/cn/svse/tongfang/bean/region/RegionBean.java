/*
 * Extends JsonBaseBean with a data field holding a list of RegionDataBean entries, null until
 * setData is called.
 */
package com.ralverio.cn.svse.tongfang.bean.region;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class RegionBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private List<RegionDataBean> data;

	public List<RegionDataBean> getData() {
		return data;
	}

	public void setData(List<RegionDataBean> data) {
		this.data = data;
	}
}
