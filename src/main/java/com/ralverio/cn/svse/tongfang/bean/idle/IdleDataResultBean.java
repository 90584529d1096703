/*
 * Declares only serialVersionUID; a plain XzResultsBean instance cannot be used where this type is
 * required.
 */
package com.ralverio.cn.svse.tongfang.bean.idle;

import com.ralverio.cn.svse.tongfang.bean.xzwp.XzResultsBean;

/**
 * 闲置列表的一项，字段同 XzResultsBean
 */
public class IdleDataResultBean extends XzResultsBean {

	private static final long serialVersionUID = 1L;
}
