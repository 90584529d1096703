/*
 * Groups a list of IdleDataResultBean entries with two int counters, totalPageCount and
 * currentPageNo. The counters read 0 and the list reads null when never set, so a bean left
 * unfilled looks like an empty zero-page result unless callers check result for null.
 */
package com.ralverio.cn.svse.tongfang.bean.idle;

import java.io.Serializable;
import java.util.List;

public class IdleDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int totalPageCount;
	private int currentPageNo;
	private List<IdleDataResultBean> result;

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

	public List<IdleDataResultBean> getResult() {
		return result;
	}

	public void setResult(List<IdleDataResultBean> result) {
		this.result = result;
	}
}
