/*
 * Extends JsonBaseBean with an UnreadPointBean data field, so the flag is read as
 * getData().isUnread().
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class UnreadPointRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private UnreadPointBean data;

	public UnreadPointBean getData() {
		return data;
	}

	public void setData(UnreadPointBean data) {
		this.data = data;
	}
}
