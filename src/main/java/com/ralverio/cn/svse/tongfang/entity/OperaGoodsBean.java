/*
 * Reuses every field and accessor of ChanneGoodBean and adds nothing but a type name.
 */
package com.ralverio.cn.svse.tongfang.entity;

/**
 * 运营位商品，字段同 ChanneGoodBean
 */
public class OperaGoodsBean extends ChanneGoodBean {

	private static final long serialVersionUID = 1L;
}
