/*
 * Serializable type with no fields; instances carry no data of their own.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import java.io.Serializable;

public class InitCheckoutPaymentList implements Serializable {

	private static final long serialVersionUID = 1L;
}
