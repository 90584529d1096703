/*
 * Holds one listing record: an int id, a double price and String fields for title, picture,
 * status, location, time, description and an audit message, each with a getter and setter that
 * store and return the value unchanged.
 */
package com.ralverio.cn.svse.tongfang.bean.xzwp;

import java.io.Serializable;

public class MyXzResultsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so it reads 0 until set, and a real id of 0 looks the same.
	 */
	private int idle_id;
	/**
	 * A double that defaults to 0.0 until set; price_discuss is kept apart from it as a String.
	 */
	private double price;
	private String price_discuss;
	private String audit_msg;
	private String title;
	private String pic_default;
	/**
	 * The status is held twice, as status_str and status, both Strings, and this class enforces no
	 * link between them.
	 */
	private String status_str;
	private String status;
	/**
	 * The three location names are separate Strings, each null until set, and nothing here checks
	 * that they agree.
	 */
	private String province_name;
	private String city_name;
	private String region_name;
	/**
	 * Kept as a String, so no date parsing or format check happens in this class.
	 */
	private String data_time;
	private String description;
	private int sn1;

	public int getIdle_id() {
		return idle_id;
	}

	public void setIdle_id(int idle_id) {
		this.idle_id = idle_id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPrice_discuss() {
		return price_discuss;
	}

	public void setPrice_discuss(String price_discuss) {
		this.price_discuss = price_discuss;
	}

	public String getAudit_msg() {
		return audit_msg;
	}

	public void setAudit_msg(String audit_msg) {
		this.audit_msg = audit_msg;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic_default() {
		return pic_default;
	}

	public void setPic_default(String pic_default) {
		this.pic_default = pic_default;
	}

	public String getStatus_str() {
		return status_str;
	}

	public void setStatus_str(String status_str) {
		this.status_str = status_str;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getData_time() {
		return data_time;
	}

	public void setData_time(String data_time) {
		this.data_time = data_time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSn1() {
		return sn1;
	}

	public void setSn1(int sn1) {
		this.sn1 = sn1;
	}
}
