/*
 * Extends JsonBaseBean with a single data field holding a VersionDataBean, exposed through a
 * getter and setter.
 */
package com.ralverio.cn.svse.tongfang.bean.version;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class VersionBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;

	private VersionDataBean data;

	public VersionDataBean getData() {
		return data;
	}

	public void setData(VersionDataBean data) {
		this.data = data;
	}

}
