/*
 * Extends JsonBaseBean with one data field holding an InfoSubmitGetDataBean, which stays null
 * until setData assigns it.
 */
package com.ralverio.cn.svse.tongfang.bean.userinfo;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class InfoSubmitGetBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private InfoSubmitGetDataBean data;

	public InfoSubmitGetDataBean getData() {
		return data;
	}

	public void setData(InfoSubmitGetDataBean data) {
		this.data = data;
	}
}
