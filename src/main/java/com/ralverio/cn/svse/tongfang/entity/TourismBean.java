/*
 * Pairs one TourismPageBean page with a url string, as a plain serializable holder.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class TourismBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setPage is called, so readers must check it first.
	 */
	private TourismPageBean page;
	private String url;

	public TourismPageBean getPage() {
		return page;
	}

	public void setPage(TourismPageBean page) {
		this.page = page;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
