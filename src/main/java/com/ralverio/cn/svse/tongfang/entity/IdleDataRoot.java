/*
 * Adds one IdleDataBean under data to the JsonBaseBean fields. That type comes from the bean.idle
 * package, unlike the same-package IdleDetailBean that IdleDetailRoot uses.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.idle.IdleDataBean;

public class IdleDataRoot extends JsonBaseBean{
	private static final long serialVersionUID = 1L;
	private IdleDataBean data;

	public IdleDataBean getData() {
		return data;
	}

	public void setData(IdleDataBean data) {
		this.data = data;
	}
	
}
