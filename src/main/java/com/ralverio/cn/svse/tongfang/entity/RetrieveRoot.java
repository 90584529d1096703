/*
 * Adds no fields to JsonBaseBean; it only gives the type its own name and serialVersionUID.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class RetrieveRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
}
