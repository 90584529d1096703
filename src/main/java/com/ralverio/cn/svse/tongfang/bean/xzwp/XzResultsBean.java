/*
 * Holds one listing record with an int id, a String type, a double price and String fields for
 * title, picture, location, time and description, plus an int picture count; each field has a
 * plain getter and setter.
 */
package com.ralverio.cn.svse.tongfang.bean.xzwp;

import java.io.Serializable;

public class XzResultsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so it reads 0 until set, the same as a real id of 0.
	 */
	private int idle_id;

	private String idle_type;

	/**
	 * A double that defaults to 0.0; price_discuss is a separate String kept alongside it.
	 */
	private double price;

	private String price_discuss;

	private String title;

	private String pic_default;

	private String province_name;

	private String city_name;

	private String region_name;

	/**
	 * Held as a String, so this class neither parses nor checks its format.
	 */
	private String data_time;

	/**
	 * An int count that reads 0 until set; its setter applies no range check, so a negative value
	 * is stored as given.
	 */
	private int pic_num;

	private String description;

	/**
	 * An int like idle_id, stored and returned exactly as given.
	 */
	private int sn1;

	public String getData_time() {
		return data_time;
	}

	public void setData_time(String data_time) {
		this.data_time = data_time;
	}

	public int getIdle_id() {
		return idle_id;
	}

	public void setIdle_id(int idle_id) {
		this.idle_id = idle_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIdle_type() {
		return idle_type;
	}

	public void setIdle_type(String idle_type) {
		this.idle_type = idle_type;
	}

	public String getPic_default() {
		return pic_default;
	}

	public void setPic_default(String pic_default) {
		this.pic_default = pic_default;
	}

	public int getPic_num() {
		return pic_num;
	}

	public void setPic_num(int pic_num) {
		this.pic_num = pic_num;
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
