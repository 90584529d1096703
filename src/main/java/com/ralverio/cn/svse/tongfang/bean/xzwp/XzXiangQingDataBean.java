/*
 * Holds one idle entry's detail: ids for the entry and a member, a user_name, status, title,
 * description, a double price with price_discuss text, quality, pic_num, place names, address and
 * contact fields, and data_time. It resembles FaBuDataBean but carries place names only, without
 * province, city or region ids. It also types quality and data_time as strings where FaBuDataBean
 * uses ints.
 */
package com.ralverio.cn.svse.tongfang.bean.xzwp;

import java.io.Serializable;

public class XzXiangQingDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int idle_id;
	private String idle_type;
	private int member_id;
	private String user_name;
	private String status;
	private String title;
	private String description;
	/**
	 * A double, so a price like 19.9 is stored as the nearest binary value; format it with a fixed
	 * number of decimals for display.
	 */
	private double price;
	private String price_discuss;
	/**
	 * Text here but an int in FaBuDataBean, so copying between them needs String.valueOf one way
	 * and Integer.parseInt the other, which throws on non-numeric text.
	 */
	private String quality;
	/**
	 * A separate count; nothing here holds the pictures themselves or checks the count against
	 * them.
	 */
	private int pic_num;
	private String province_name;
	private String city_name;
	private String region_name;
	private String address;
	private String contacts;
	private String tell;
	private String qq_num;
	/**
	 * Also a String where FaBuDataBean has an int; an unset value reads null, not 0.
	 */
	private String data_time;

	public int getIdle_id() {
		return idle_id;
	}

	public void setIdle_id(int idle_id) {
		this.idle_id = idle_id;
	}

	public String getIdle_type() {
		return idle_type;
	}

	public void setIdle_type(String idle_type) {
		this.idle_type = idle_type;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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

	public String getPrice_discuss() {
		return price_discuss;
	}

	public void setPrice_discuss(String price_discuss) {
		this.price_discuss = price_discuss;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public int getPic_num() {
		return pic_num;
	}

	public void setPic_num(int pic_num) {
		this.pic_num = pic_num;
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

	public String getData_time() {
		return data_time;
	}

	public void setData_time(String data_time) {
		this.data_time = data_time;
	}
}
