/*
 * Holds a single int id, which reads 0 until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class MemberIDBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
