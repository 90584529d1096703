/*
 * Adds a list of ShowLogisticsBean entries to JsonBaseBean. The list is stored and returned by
 * reference.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

/**
 * @描述：查询物流
 */

public class ShowLogisticsRoot extends JsonBaseBean {

	/**
	 * Changing this id makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -8750321108162585509L;
	
	private List<ShowLogisticsBean> data;

	public List<ShowLogisticsBean> getData() {
		return data;
	}

	public void setData(List<ShowLogisticsBean> data) {
		this.data = data;
	}
	
	
}
