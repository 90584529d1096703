/*
 * Serializable holder of two lists, receipt types and receipt title types. Each list is stored and
 * returned by reference, so changes a caller makes to a list show through here.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class RecriptBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each list is null until its setter runs.
	 */
	private List<ReceiptTypeItemBean> receiptType;

	private List<ReceiptTitleItemBean> receiptTitleType;

	public List<ReceiptTypeItemBean> getReceiptType() {
		return receiptType;
	}

	public void setReceiptType(List<ReceiptTypeItemBean> receiptType) {
		this.receiptType = receiptType;
	}

	public List<ReceiptTitleItemBean> getReceiptTitleType() {
		return receiptTitleType;
	}

	public void setReceiptTitleType(List<ReceiptTitleItemBean> receiptTitleType) {
		this.receiptTitleType = receiptTitleType;
	}
	
	
	
}
