/*
 * Holds one spec value as an int id and its text.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class SpecValueBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Reads 0 until set, so an unset id cannot be told apart from an id of 0.
	 */
	private int spec_value_id;
	private String spec_value;

	public int getSpec_value_id() {
		return spec_value_id;
	}

	public void setSpec_value_id(int spec_value_id) {
		this.spec_value_id = spec_value_id;
	}

	public String getSpec_value() {
		return spec_value;
	}

	public void setSpec_value(String spec_value) {
		this.spec_value = spec_value;
	}
}
