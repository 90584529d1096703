/*
 * Extends JsonBaseBean with two strings, data and httpImgUrl.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class MemberRoot extends JsonBaseBean{
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the other JsonBaseBean subclasses here, data is a bare String, so the caller must
	 * parse any structure it holds.
	 */
	private String data;
	private String httpImgUrl;
	
	public String getHttpImgUrl() {
		return httpImgUrl;
	}

	public void setHttpImgUrl(String httpImgUrl) {
		this.httpImgUrl = httpImgUrl;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
}
