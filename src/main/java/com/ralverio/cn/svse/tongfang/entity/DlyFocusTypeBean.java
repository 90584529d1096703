/*
 * Subclass of DlyTypeBean that declares only its serialVersionUID.
 */
package com.ralverio.cn.svse.tongfang.entity;

/**
 * 集中配送方式，字段同 DlyTypeBean
 */
public class DlyFocusTypeBean extends DlyTypeBean {

	private static final long serialVersionUID = 1L;
}
