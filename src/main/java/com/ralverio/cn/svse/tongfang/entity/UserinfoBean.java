/*
 * Carries a user's profile: identity fields, contact details, location text and a nested default
 * work address. Every accessor stores or returns its value as is, with no checks. Unset numbers
 * stay zero and unset references stay null.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class UserinfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nickname;
	/**
	 * Kept as a raw int. This class applies no mapping or range check to it.
	 */
	private int sex;
	private String member_code;
	/**
	 * A long kept exactly as set. Nothing in this class converts it to a date.
	 */
	private long birthday;
	private String mobile;
	private String email;
	private String province;
	private String city;
	private String region;
	private String address;
	/**
	 * Null until set, so callers must check it before reading its id or name.
	 */
	private UserWorkAddressBean defaultWorkAddress;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getMember_code() {
		return member_code;
	}

	public void setMember_code(String member_code) {
		this.member_code = member_code;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public UserWorkAddressBean getDefaultWorkAddress() {
		return defaultWorkAddress;
	}

	public void setDefaultWorkAddress(UserWorkAddressBean defaultWorkAddress) {
		this.defaultWorkAddress = defaultWorkAddress;
	}
}
