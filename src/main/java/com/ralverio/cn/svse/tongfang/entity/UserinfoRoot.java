/*
 * Extends JsonBaseBean with a UserinfoBean data field, which is read through getData.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class UserinfoRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private UserinfoBean data;

	public UserinfoBean getData() {
		return data;
	}

	public void setData(UserinfoBean data) {
		this.data = data;
	}
}
