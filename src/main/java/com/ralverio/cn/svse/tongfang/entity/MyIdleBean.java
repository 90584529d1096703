/*
 * Holds one page of MyIdleItemBean results with total page count and current page number.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class MyIdleBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int totalPageCount;
	/**
	 * Defaults to 0 like totalPageCount; no bounds check ties the two together.
	 */
	private int currentPageNo;
	/**
	 * Stored by reference and null until setResult is called.
	 */
	private List<MyIdleItemBean> result;

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public int getCurrentPageNo() {
		return currentPageNo;
	}

	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	public List<MyIdleItemBean> getResult() {
		return result;
	}

	public void setResult(List<MyIdleItemBean> result) {
		this.result = result;
	}
}
