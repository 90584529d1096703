/*
 * Pairs one spec name with the list of SpecValueBean choices under it, as a plain serializable
 * holder with no logic.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsSpecBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String spec_name;
	/**
	 * Stored and returned as the same list object, so callers share it; it is null until
	 * setValueList is called.
	 */
	private List<SpecValueBean> valueList;

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

	public List<SpecValueBean> getValueList() {
		return valueList;
	}

	public void setValueList(List<SpecValueBean> valueList) {
		this.valueList = valueList;
	}
}
