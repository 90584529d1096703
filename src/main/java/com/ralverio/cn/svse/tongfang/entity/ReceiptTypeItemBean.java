/*
 * Serializable holder of one receipt type option: a title string, a value string and an int
 * typevalid flag, all set and read directly.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class ReceiptTypeItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String typetitle;
	
	private String typevalue;
	
	/**
	 * An int rather than a boolean. It is zero when never set.
	 */
	private int typevalid;

	public String getTypevalue() {
		return typevalue;
	}

	public void setTypevalue(String typevalue) {
		this.typevalue = typevalue;
	}

	public String getTypetitle() {
		return typetitle;
	}

	public void setTypetitle(String typetitle) {
		this.typetitle = typetitle;
	}

	public int getTypevalid() {
		return typevalid;
	}

	public void setTypevalid(int typevalid) {
		this.typevalid = typevalid;
	}

	
	
}
