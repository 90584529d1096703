/*
 * Carries request fields up to sign and sign_type as public Strings that callers set and read
 * directly, with no accessors or checks.
 */
package com.ralverio.cn.svse.tongfang.bean.xzwp;

import java.io.Serializable;

public class QianMingBean implements Serializable {
	/**
	 * 签名报文
	 */
	public String partner;
	public String seller_id;
	public String out_trade_no;
	public String subject;
	public String body;
	public String total_fee;
	public String notify_url;
	public String service;
	public String payment_type;
	public String _input_charset;
	public String sign;
	public String sign_type;
}
