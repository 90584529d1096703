/*
 * Wraps a VersionInfoBean in the version field, which links VersionRoot's data to the version
 * details.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class VersionCheckBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private VersionInfoBean version;

	public VersionInfoBean getVersion() {
		return version;
	}

	public void setVersion(VersionInfoBean version) {
		this.version = version;
	}
}
