/*
 * Extends JsonBaseBean with one data field that holds a TourismBean, exposed through a getter and
 * setter.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class TourismRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private TourismBean data;

	public TourismBean getData() {
		return data;
	}

	public void setData(TourismBean data) {
		this.data = data;
	}
}
