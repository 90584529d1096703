/*
 * Extends JsonBaseBean with two String fields, an image URL and a data value, each stored and
 * returned unchanged by its getter and setter.
 */
package com.ralverio.cn.svse.tongfang.bean.userinfo;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class PostNewFaceBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private String httpImgUrl;

	private String data;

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
