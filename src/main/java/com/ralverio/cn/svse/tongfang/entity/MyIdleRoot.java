/*
 * Wraps the user's idle-item payload as one MyIdleBean in data, next to the fields inherited from
 * JsonBaseBean. data is null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/** 
 * @ClassName: MyIdleRoot 
 * @Description:  我的（我的闲置）
 */
public class MyIdleRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	
	private MyIdleBean data;

	public MyIdleBean getData() {
		return data;
	}

	public void setData(MyIdleBean data) {
		this.data = data;
	}
	
	
	
}
