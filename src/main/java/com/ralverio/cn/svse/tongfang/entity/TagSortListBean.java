/*
 * Holds a tag id, a category id and a category name, all as strings.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class TagSortListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A string here, while HotSaleBean and TagUnreadCountBean hold tag_id as an int, so comparing
	 * them needs a conversion.
	 */
	private String tag_id;
	private String cat_id;
	private String cat_name;

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
}
