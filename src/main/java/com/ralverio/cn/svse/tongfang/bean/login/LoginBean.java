/*
 * Extends JsonBaseBean with a LoginDataBean data field carrying userCookieId and username; it is
 * null until set.
 */
package com.ralverio.cn.svse.tongfang.bean.login;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class LoginBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private LoginDataBean data;

	public LoginDataBean getData() {
		return data;
	}

	public void setData(LoginDataBean data) {
		this.data = data;
	}
}
