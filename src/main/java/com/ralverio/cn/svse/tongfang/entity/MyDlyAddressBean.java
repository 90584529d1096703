/*
 * Holds one delivery address: id, receiver name, mobile, province, city, region, street text, zip
 * and a default marker.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class MyDlyAddressBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int addr_id;
	private String name;
	private String mobile;
	private String province;
	private String city;
	private String region;
	/**
	 * Only the street part; province, city and region live in their own fields and are never
	 * joined here.
	 */
	private String addr;
	/**
	 * A string, so leading zeros are kept.
	 */
	private String zip;
	/**
	 * An int rather than a boolean, so the meaning of each value is set by callers; it is 0 until
	 * set.
	 */
	private int def_addr;

	public int getAddr_id() {
		return addr_id;
	}

	public void setAddr_id(int addr_id) {
		this.addr_id = addr_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public int getDef_addr() {
		return def_addr;
	}

	public void setDef_addr(int def_addr) {
		this.def_addr = def_addr;
	}
}
