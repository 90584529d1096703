/*
 * Extends JsonBaseBean with a list of NoticeBean entries, null until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class NoticeRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private List<NoticeBean> data;

	public List<NoticeBean> getData() {
		return data;
	}

	public void setData(List<NoticeBean> data) {
		this.data = data;
	}
}
