/*
 * Wraps the marketing activity payload: a single MovementDataBean in data, added on top of the
 * fields inherited from JsonBaseBean. data stays null until it is set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/** 
 * @ClassName: MovementRoot 
 * @Description: 营销活动 
 */
public class MovementRoot extends JsonBaseBean{

	private static final long serialVersionUID = 1L;
	
	private MovementDataBean data;

	public MovementDataBean getData() {
		return data;
	}

	public void setData(MovementDataBean data) {
		this.data = data;
	}
	
	
}
