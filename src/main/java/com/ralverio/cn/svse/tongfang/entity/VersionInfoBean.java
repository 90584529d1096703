/*
 * Describes an offered app version, with a numeric level, a display name, text, a url and an
 * update flag, all behind plain accessors.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class VersionInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A plain int. This class does no comparison against the installed version.
	 */
	private int versionLevel;
	private String versionName;
	private String description;
	private String url;
	/**
	 * False until setNeedUpdate(true) is called.
	 */
	private boolean needUpdate;

	public int getVersionLevel() {
		return versionLevel;
	}

	public void setVersionLevel(int versionLevel) {
		this.versionLevel = versionLevel;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}
}
