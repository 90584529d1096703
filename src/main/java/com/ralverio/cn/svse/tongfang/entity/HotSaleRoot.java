/*
 * Wraps one HotSaleBean in data alongside whatever JsonBaseBean holds, with a getter and setter
 * that store it as is.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class HotSaleRoot extends JsonBaseBean{
	private static final long serialVersionUID = 1L;
	private HotSaleBean data;

	public HotSaleBean getData() {
		return data;
	}

	public void setData(HotSaleBean data) {
		this.data = data;
	}
	
}
