/*
 * Describes one travel item: id, name, image string, content text, price, member count and a sign
 * status.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class TourismItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int travel_id;
	private String travel_name;
	/**
	 * An image string kept as given, null until set.
	 */
	private String travel_face;
	/**
	 * Stored unchanged, with no trimming or escaping.
	 */
	private String travel_content;
	/**
	 * A double price with no rounding applied here.
	 */
	private double travel_price;
	/**
	 * Defaults to 0 and is never checked against any limit.
	 */
	private int memberCount;
	/**
	 * An int whose values are fixed by callers; 0 when unset.
	 */
	private int sign_status;

	public int getTravel_id() {
		return travel_id;
	}

	public void setTravel_id(int travel_id) {
		this.travel_id = travel_id;
	}

	public String getTravel_name() {
		return travel_name;
	}

	public void setTravel_name(String travel_name) {
		this.travel_name = travel_name;
	}

	public String getTravel_face() {
		return travel_face;
	}

	public void setTravel_face(String travel_face) {
		this.travel_face = travel_face;
	}

	public String getTravel_content() {
		return travel_content;
	}

	public void setTravel_content(String travel_content) {
		this.travel_content = travel_content;
	}

	public double getTravel_price() {
		return travel_price;
	}

	public void setTravel_price(double travel_price) {
		this.travel_price = travel_price;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getSign_status() {
		return sign_status;
	}

	public void setSign_status(int sign_status) {
		this.sign_status = sign_status;
	}
}
