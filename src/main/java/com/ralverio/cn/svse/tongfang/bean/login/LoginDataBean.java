/*
 * Holds two strings, userCookieId and username. It is the data type of both LoginBean and
 * RegistBean, so changing it affects both.
 */
package com.ralverio.cn.svse.tongfang.bean.login;

import java.io.Serializable;

public class LoginDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userCookieId;
	private String username;

	public String getUserCookieId() {
		return userCookieId;
	}

	public void setUserCookieId(String userCookieId) {
		this.userCookieId = userCookieId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
