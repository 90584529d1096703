/*
 * Wraps one AreaDataBean under data on top of JsonBaseBean; AreaDataBean in turn holds the
 * dlyAreaData list.
 */
package com.ralverio.cn.svse.tongfang.bean.mycenter;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class AreaBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private AreaDataBean data;

	public AreaDataBean getData() {
		return data;
	}

	public void setData(AreaDataBean data) {
		this.data = data;
	}

}
