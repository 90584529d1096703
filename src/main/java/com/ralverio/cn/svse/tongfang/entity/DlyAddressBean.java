/*
 * Subclass of MyDlyAddressBean that declares only its serialVersionUID.
 */
package com.ralverio.cn.svse.tongfang.entity;

/**
 * 收货地址列表的一项，字段同 MyDlyAddressBean
 */
public class DlyAddressBean extends MyDlyAddressBean {

	private static final long serialVersionUID = 1L;
}
