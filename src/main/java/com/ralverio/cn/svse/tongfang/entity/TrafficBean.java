/*
 * Carries a list of traffic card items and the total page count used for paging. Unlike the
 * tourism page bean, it keeps no current page number.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class TrafficBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int totalPageCount;
	private List<TrafficItemBean> result;

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public List<TrafficItemBean> getResult() {
		return result;
	}

	public void setResult(List<TrafficItemBean> result) {
		this.result = result;
	}
}
