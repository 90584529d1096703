/*
 * Serializable pair of contact name and contact phone, both Strings, with plain accessors.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class ContactMember implements Serializable {

	private static final long serialVersionUID = 1L;
	private String contact_name;
	private String contact_phone;

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}
}
