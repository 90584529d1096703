/*
 * Serializable holder with one private OrderDetailParameterBean field, order, and no accessors.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/** 
 * @ClassName: OrderDetailBean 
 * @Description: 订单的json封装
 */
public class OrderDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private OrderDetailParameterBean order;
	
}
