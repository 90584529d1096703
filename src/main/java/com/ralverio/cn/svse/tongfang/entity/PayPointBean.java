/*
 * Declares no fields beyond serialVersionUID, so instances carry no data.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class PayPointBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
