/*
 * Wraps one SendStyleDataBean under data on top of JsonBaseBean; data stays null until setData
 * assigns it.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class SendStyleBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private SendStyleDataBean data;
	public SendStyleDataBean getData() {
		return data;
	}
	public void setData(SendStyleDataBean data) {
		this.data = data;
	}


}
