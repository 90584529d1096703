/*
 * Serializable holder of one advertising entry: a picture string, an int target type, a goods id,
 * a tag id and name, and a link string. Accessors read and write the fields directly. Nothing here
 * decides whether goods_id or act_link applies to a given entry.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class PlaybillBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private String ad_pic;
	/**
	 * A plain int that is zero when unset.
	 */
	private int target_type;
	private int goods_id;
	private int ad_tag_id;
	private String act_link;
	private String ad_tag_name;

	public String getAd_pic() {
		return ad_pic;
	}

	public void setAd_pic(String ad_pic) {
		this.ad_pic = ad_pic;
	}

	public int getTarget_type() {
		return target_type;
	}

	public void setTarget_type(int target_type) {
		this.target_type = target_type;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getAd_tag_id() {
		return ad_tag_id;
	}

	public void setAd_tag_id(int ad_tag_id) {
		this.ad_tag_id = ad_tag_id;
	}

	public String getAct_link() {
		return act_link;
	}

	public void setAct_link(String act_link) {
		this.act_link = act_link;
	}

	public String getAd_tag_name() {
		return ad_tag_name;
	}

	public void setAd_tag_name(String ad_tag_name) {
		this.ad_tag_name = ad_tag_name;
	}

}
