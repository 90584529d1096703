/*
 * Holds one version string; comparing two versions as strings orders "1.10" before "1.9", so
 * numeric comparison needs parsing.
 */
package com.ralverio.cn.svse.tongfang.bean.version;

import java.io.Serializable;

public class VersionDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
