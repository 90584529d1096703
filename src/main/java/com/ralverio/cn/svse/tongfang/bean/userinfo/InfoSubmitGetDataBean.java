/*
 * Holds a member's profile as twelve strings: uname, member_code, sex, the province, city and
 * region names, address, zip, qq, mobile, tel and email. It matches UserInfoDataBean minus face
 * and birthday, but here sex is a String where UserInfoDataBean uses an int, so copying between
 * them needs a conversion.
 */
package com.ralverio.cn.svse.tongfang.bean.userinfo;

import java.io.Serializable;

public class InfoSubmitGetDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String uname;
	private String member_code;
	/**
	 * Text here, so UserInfoDataBean's int sex 1 becomes "1" via String.valueOf, and going back
	 * needs Integer.parseInt, which throws on non-numeric text.
	 */
	private String sex;
	private String province;
	private String city;
	private String region;
	private String address;
	/**
	 * Kept as text, so leading zeros survive.
	 */
	private String zip;
	private String qq;
	private String mobile;
	private String tel;
	private String email;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getMember_code() {
		return member_code;
	}

	public void setMember_code(String member_code) {
		this.member_code = member_code;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
