/*
 * Extends JsonBaseBean with a data field that holds one LoginBean, null until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class LoginRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private LoginBean data;

	public LoginBean getData() {
		return data;
	}

	public void setData(LoginBean data) {
		this.data = data;
	}
}
