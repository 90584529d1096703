/*
 * Serializable holder for sn, an int order_type and a comment, with plain accessors and no logic.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * serialVersionUID is fixed at 1, so the serialized form stays readable while the fields stay
 * compatible.
 */
public class BuyCaedBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sn;
	private int order_type;
	private String comment;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
