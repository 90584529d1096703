/*
 * Holds one notice as three strings: a type, a title and the content.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class NoticeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A free string, so any set of allowed type values is kept by callers, not here.
	 */
	private String type;
	private String title;
	/**
	 * Stored exactly as given, with no trimming or escaping.
	 */
	private String notice_content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotice_content() {
		return notice_content;
	}

	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}
}
