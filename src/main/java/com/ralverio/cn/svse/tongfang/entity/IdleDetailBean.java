/*
 * Carries every detail field of one idle listing: text, price, quality, pictures, location,
 * contact ways and a time value. Each field is written and read only through its own setter and
 * getter, and nothing is checked, derived or combined here.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class IdleDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String description;
	/**
	 * Held as a double, so a value like 0.1 is kept in binary form; no rounding or formatting
	 * happens in this class.
	 */
	private double price;
	private String quality;
	/**
	 * Kept by reference and null until set, so a listing with no pictures may give either null or
	 * an empty list.
	 */
	private List<IdleDetailImgBean> pictures;
	/**
	 * Province, city and region are three separate strings; nothing here joins them into one line
	 * with address.
	 */
	private String province_name;
	private String city_name;
	private String region_name;
	private String address;
	private String contacts;
	/**
	 * Contact numbers and ids are kept as strings, so leading zeros or symbols survive untouched.
	 */
	private String tell;
	private String qq_num;
	private String weixin_num;
	/**
	 * A raw long with no unit or conversion applied here; it defaults to 0 when never set.
	 */
	private long data_time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public List<IdleDetailImgBean> getPictures() {
		return pictures;
	}

	public void setPictures(List<IdleDetailImgBean> pictures) {
		this.pictures = pictures;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getTell() {
		return tell;
	}

	public void setTell(String tell) {
		this.tell = tell;
	}

	public String getQq_num() {
		return qq_num;
	}

	public void setQq_num(String qq_num) {
		this.qq_num = qq_num;
	}

	public String getWeixin_num() {
		return weixin_num;
	}

	public void setWeixin_num(String weixin_num) {
		this.weixin_num = weixin_num;
	}

	public long getData_time() {
		return data_time;
	}

	public void setData_time(long data_time) {
		this.data_time = data_time;
	}
}
