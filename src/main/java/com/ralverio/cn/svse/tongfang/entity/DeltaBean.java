/*
 * Serializable holder for a single int status.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class DeltaBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
