/*
 * Holds one spec's name, int type and GoodsSpecValue options, and checks whether a key string was
 * built from this spec.
 */
package com.ralverio.cn.svse.tongfang.bean.goodsdetails;

import java.io.Serializable;
import java.util.List;

public class GoodsSpecBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String spec_name;
	private int spec_type;
	private List<GoodsSpecValue> valueList;

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

	public int getSpec_type() {
		return spec_type;
	}

	public void setSpec_type(int spec_type) {
		this.spec_type = spec_type;
	}

	public List<GoodsSpecValue> getValueList() {
		return valueList;
	}

	public void setValueList(List<GoodsSpecValue> valueList) {
		this.valueList = valueList;
	}

	/** Whether key names one of this spec's values: the spec name followed by the value's id. */
	public boolean isKeyOfSpec(String key) {
		// A valueList that was never set throws NullPointerException here; an empty list returns
		// false.
		for (GoodsSpecValue value : valueList) {
			// The int id is appended as decimal text, so spec_name Color with id 12 matches only
			// the key Color12.
			if (key.equals(spec_name + value.getSpec_value_id())) {
				return true;
			}
		}
		return false;
	}
}
