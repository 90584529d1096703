/*
 * Serializable class whose only member is its serialization version constant.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/** 
 * @ClassName: OrderDetailParameterBean 
 * @Description: 订单的具体信息类
 */
public class OrderDetailParameterBean implements Serializable {

	private static final long serialVersionUID = 1L;
			}
