/*
 * Pairs one MovementPageBean page with a url string, as a plain serializable holder.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class MovementDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setPage is called, so readers must check it before reaching into the page.
	 */
	private MovementPageBean page;
	private String url;

	public MovementPageBean getPage() {
		return page;
	}

	public void setPage(MovementPageBean page) {
		this.page = page;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
