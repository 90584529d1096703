/*
 * Wraps the home page operations payload: a list of OperaBean tag blocks in data, on top of
 * JsonBaseBean's fields. The list is null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

/** 
 * @ClassName: OperaGoodsRoot 
 * @Description: 首页的opera
 */
public class OperaGoodsRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private List<OperaBean> data;

	public List<OperaBean> getData() {
		return data;
	}

	public void setData(List<OperaBean> data) {
		this.data = data;
	}

	
}
