package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * Holds an int tag id and an int count for that tag.
 */
public class TagUnreadCountBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int tag_id;
	/**
	 * Defaults to 0 and is never checked for negatives.
	 */
	private int count;

	public int getTag_id() {
		return tag_id;
	}

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
