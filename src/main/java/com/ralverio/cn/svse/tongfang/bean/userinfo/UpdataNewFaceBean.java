/*
 * Extends JsonBaseBean with a plain String data field instead of a nested bean; it is null until
 * set.
 */
package com.ralverio.cn.svse.tongfang.bean.userinfo;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class UpdataNewFaceBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
