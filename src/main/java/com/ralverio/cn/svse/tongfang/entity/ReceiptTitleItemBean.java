/*
 * Serializable pair of strings, titlevalue and titlename. Each accessor reads or writes its field
 * directly with no checks, and both fields are null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class ReceiptTitleItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String titlevalue;
	
	private String titlename;

	public String getTitlevalue() {
		return titlevalue;
	}

	public void setTitlevalue(String titlevalue) {
		this.titlevalue = titlevalue;
	}

	public String getTitlename() {
		return titlename;
	}

	public void setTitlename(String titlename) {
		this.titlename = titlename;
	}
	
	
	
}
