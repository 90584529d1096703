/*
 * Subclass of UserWorkAddressBean that declares only its serialVersionUID.
 */
package com.ralverio.cn.svse.tongfang.entity;

/**
 * 默认工作地址，字段同 UserWorkAddressBean
 */
public class DefaultWorkAddrBean extends UserWorkAddressBean {

	private static final long serialVersionUID = 1L;
}
