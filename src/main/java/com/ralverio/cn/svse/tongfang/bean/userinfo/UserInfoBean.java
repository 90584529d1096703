/*
 * Extends JsonBaseBean with one data field holding a UserInfoDataBean, read and replaced through a
 * plain getter and setter.
 */
package com.ralverio.cn.svse.tongfang.bean.userinfo;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class UserInfoBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private UserInfoDataBean data;

	public UserInfoDataBean getData() {
		return data;
	}

	public void setData(UserInfoDataBean data) {
		this.data = data;
	}
}
