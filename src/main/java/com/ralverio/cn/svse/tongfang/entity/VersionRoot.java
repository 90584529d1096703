/*
 * Extends JsonBaseBean with a VersionCheckBean data field, so the details are read as
 * getData().getVersion().
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class VersionRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private VersionCheckBean data;

	public VersionCheckBean getData() {
		return data;
	}

	public void setData(VersionCheckBean data) {
		this.data = data;
	}
}
