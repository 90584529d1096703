/*
 * Holds one entry of id, text and value, with snake_case field names mirrored in its accessor
 * names.
 */
package com.ralverio.cn.svse.tongfang.bean.xzwp;

import java.io.Serializable;

public class MyNewOldDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Being an int, it reads 0 until set, which cannot be told apart from a real id of 0.
	 */
	private int dict_id;

	private String dict_text;

	private String dict_value;

	public int getDict_id() {
		return dict_id;
	}

	public void setDict_id(int dict_id) {
		this.dict_id = dict_id;
	}

	public String getDict_text() {
		return dict_text;
	}

	public void setDict_text(String dict_text) {
		this.dict_text = dict_text;
	}

	public String getDict_value() {
		return dict_value;
	}

	public void setDict_value(String dict_value) {
		this.dict_value = dict_value;
	}
}
