/*
 * Groups a tag's id, title and small icon with a list of ChanneGoodBean items, as a plain
 * serializable holder with no logic.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class HotSaleBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 until setTag_id is called, so a 0 here cannot be told apart from an unset value.
	 */
	private int tag_id;
	private String tag_title;
	private String small_icon;
	/**
	 * The getter hands back the stored list itself, not a copy, so edits by one caller show to
	 * every holder of this bean.
	 */
	private List<ChanneGoodBean> goodsList;

	public int getTag_id() {
		return tag_id;
	}

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}

	public String getTag_title() {
		return tag_title;
	}

	public void setTag_title(String tag_title) {
		this.tag_title = tag_title;
	}

	public String getSmall_icon() {
		return small_icon;
	}

	public void setSmall_icon(String small_icon) {
		this.small_icon = small_icon;
	}

	public List<ChanneGoodBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<ChanneGoodBean> goodsList) {
		this.goodsList = goodsList;
	}
}
