/*
 * Holds one address entry: an addr_id, the contact's name, mobile, tel and zip, the province, city
 * and region each as both a name and an int id, a street addr and a def_addr int. The name and id
 * for each level are set separately and nothing here keeps them consistent, so a caller changing
 * province_id must also update province.
 */
package com.ralverio.cn.svse.tongfang.bean.mycenter;

import java.io.Serializable;

public class ConnectDataInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Reads 0 until set, which callers cannot tell apart from an explicit id of 0.
	 */
	private int addr_id;
	private String name;
	private String mobile;
	private String tel;
	private String zip;
	private String province;
	private int province_id;
	private String city;
	private int city_id;
	private String region;
	private int region_id;
	private String addr;
	/**
	 * An int rather than a boolean, so code checking it must compare against a specific value; an
	 * unset field reads 0.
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

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getRegion_id() {
		return region_id;
	}

	public void setRegion_id(int region_id) {
		this.region_id = region_id;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getDef_addr() {
		return def_addr;
	}

	public void setDef_addr(int def_addr) {
		this.def_addr = def_addr;
	}
}
