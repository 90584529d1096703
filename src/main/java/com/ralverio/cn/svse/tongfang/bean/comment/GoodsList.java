/*
 * One goods line of an order: item id, name, picture path and spec text. The spec is kept as a
 * single string rather than as name/value pairs like CartOthersSpecList.
 */
package com.ralverio.cn.svse.tongfang.bean.comment;

import java.io.Serializable;

public class GoodsList implements Serializable {

	private static final long serialVersionUID = 1L;
	private int item_id;
	private String name;
	private String pic_path;
	private String spec;

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}
}
