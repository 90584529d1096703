/*
 * Adds a single ShakeStatusBean data field to JsonBaseBean.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * @描述：摇一摇
 */
public class ShakeStatusRoot extends JsonBaseBean{

	/**
	 * Changing this id makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 6846685378545397797L;

	private ShakeStatusBean data;

	public ShakeStatusBean getData() {
		return data;
	}

	public void setData(ShakeStatusBean data) {
		this.data = data;
	}

	
}
