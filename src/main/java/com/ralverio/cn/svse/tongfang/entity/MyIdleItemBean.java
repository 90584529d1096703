/*
 * Summarises one idle listing for a list view: id, status pair, description, price, default
 * picture, location and a time value.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class MyIdleItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int idle_id;
	/**
	 * status and status_str are set apart from each other, so nothing keeps them consistent; a new
	 * status must be written to both.
	 */
	private String status;
	private String status_str;
	private String description;
	/**
	 * A double price kept as given, while price_discuss is a separate string field that this class
	 * never relates to it.
	 */
	private double price;
	private String price_discuss;
	/**
	 * A single image string, unlike IdleDetailBean which holds a picture list.
	 */
	private String pic_default;
	/**
	 * Province, city and region stay separate strings, null until set.
	 */
	private String province_name;
	private String city_name;
	private String region_name;
	/**
	 * A raw long with no unit or conversion here; it reads 0 when never set.
	 */
	private long data_time;

	public int getIdle_id() {
		return idle_id;
	}

	public void setIdle_id(int idle_id) {
		this.idle_id = idle_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_str() {
		return status_str;
	}

	public void setStatus_str(String status_str) {
		this.status_str = status_str;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getPic_default() {
		return pic_default;
	}

	public void setPic_default(String pic_default) {
		this.pic_default = pic_default;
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

	public long getData_time() {
		return data_time;
	}

	public void setData_time(long data_time) {
		this.data_time = data_time;
	}
}
