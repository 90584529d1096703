/*
 * Holds one page of MyActivityRecordInfoBean results and a total page count, with no current page
 * field.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class MyActivityRecordBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int totalPageCount;
	/**
	 * Returned as the stored list object itself, so callers share and can change it.
	 */
	private List<MyActivityRecordInfoBean> result;

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public List<MyActivityRecordInfoBean> getResult() {
		return result;
	}

	public void setResult(List<MyActivityRecordInfoBean> result) {
		this.result = result;
	}
}
