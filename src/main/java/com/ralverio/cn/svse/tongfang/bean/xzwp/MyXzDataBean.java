/*
 * Serializable type that declares no fields, so instances carry no state.
 */
package com.ralverio.cn.svse.tongfang.bean.xzwp;

import java.io.Serializable;

public class MyXzDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
