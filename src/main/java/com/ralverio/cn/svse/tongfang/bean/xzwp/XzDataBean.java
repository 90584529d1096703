/*
 * Declares only serialVersionUID; instances hold no data of their own.
 */
package com.ralverio.cn.svse.tongfang.bean.xzwp;

import java.io.Serializable;

public class XzDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
