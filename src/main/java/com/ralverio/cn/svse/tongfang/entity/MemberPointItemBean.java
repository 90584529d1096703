/*
 * Describes one point item by tag, two type ids, a cost and an image string, with no logic.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class MemberPointItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int tag_id;
	private String tag_title;
	/**
	 * type_id and point_type_id are separate ints set on their own; nothing here ties one to the
	 * other.
	 */
	private int type_id;
	private int point_type_id;
	/**
	 * Held as a double and copied in and out unchanged; any rounding for display happens
	 * elsewhere.
	 */
	private double cost;
	/**
	 * Null until set; the getter returns whatever string was last stored.
	 */
	private String mobile_image;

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

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public int getPoint_type_id() {
		return point_type_id;
	}

	public void setPoint_type_id(int point_type_id) {
		this.point_type_id = point_type_id;
	}

	public double getCost() {
		return cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public String getMobile_image() {
		return mobile_image;
	}

	public void setMobile_image(String mobile_image) {
		this.mobile_image = mobile_image;
	}
}
