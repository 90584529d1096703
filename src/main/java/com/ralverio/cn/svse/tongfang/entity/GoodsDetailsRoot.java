/*
 * Adds one GoodsDetailsBean under data to the inherited JsonBaseBean state, read and written
 * through a plain getter and setter.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class GoodsDetailsRoot extends JsonBaseBean {
	private static final long serialVersionUID = 1L;
	private GoodsDetailsBean data;

	public GoodsDetailsBean getData() {
		return data;
	}

	public void setData(GoodsDetailsBean data) {
		this.data = data;
	}
	
}
