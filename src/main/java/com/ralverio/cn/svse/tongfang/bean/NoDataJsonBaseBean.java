package com.ralverio.cn.svse.tongfang.bean;

/**
 * 只有 status、code，没有 data 的返回
 */
public class NoDataJsonBaseBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
}
