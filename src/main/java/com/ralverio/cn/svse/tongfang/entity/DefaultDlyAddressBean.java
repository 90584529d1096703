/*
 * Adds one raw String, addr_new, to MyDlyAddressBean. It is stored and returned unparsed.
 */
package com.ralverio.cn.svse.tongfang.entity;

/**
 * 默认收货地址，比 MyDlyAddressBean 多了 addr_new（新地址，JSON 字符串）
 */
public class DefaultDlyAddressBean extends MyDlyAddressBean {

	private static final long serialVersionUID = 1L;
	private String addr_new;

	public String getAddr_new() {
		return addr_new;
	}

	public void setAddr_new(String addr_new) {
		this.addr_new = addr_new;
	}
}
