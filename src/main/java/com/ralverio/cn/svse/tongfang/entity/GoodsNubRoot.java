/*
 * Adds one GoodsNubBean in data to the inherited JsonBaseBean fields through a plain getter and
 * setter.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class GoodsNubRoot extends JsonBaseBean {
	private static final long serialVersionUID = 1L;
	private GoodsNubBean data;

	public GoodsNubBean getData() {
		return data;
	}

	public void setData(GoodsNubBean data) {
		this.data = data;
	}

}
