/*
 * Extends JsonBaseBean with a data field holding an IdleDataBean page; it is null until set.
 */
package com.ralverio.cn.svse.tongfang.bean.idle;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class IdleBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private IdleDataBean data;

	public IdleDataBean getData() {
		return data;
	}

	public void setData(IdleDataBean data) {
		this.data = data;
	}
}
