/*
 * Holds one page of CoinInfoBean entries and a total page count, with no current page field.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class RecordCoinInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int totalPageCount;
	/**
	 * Returned as the stored list object, so callers share it; null until set.
	 */
	private List<CoinInfoBean> result;

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public List<CoinInfoBean> getResult() {
		return result;
	}

	public void setResult(List<CoinInfoBean> result) {
		this.result = result;
	}
}
