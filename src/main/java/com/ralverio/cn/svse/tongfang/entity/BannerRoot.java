/*
 * Response type extending JsonBaseBean that adds one list of BannerBean under data. The list is
 * null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class BannerRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private List<BannerBean> data;

	public List<BannerBean> getData() {
		return data;
	}

	public void setData(List<BannerBean> data) {
		this.data = data;
	}
}
