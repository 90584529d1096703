/*
 * Base of the response beans: every parsed reply carries an int status and a String code, and
 * subclasses add their own data field. It is Serializable with a fixed serialVersionUID so beans
 * can be put into Intents, and toString prints both fields for logging.
 */
package com.ralverio.cn.svse.tongfang.bean;

import java.io.Serializable;

/**
 * 所有接口返回数据的基类：status 状态码，code 提示码
 */
public class JsonBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 1 成功（JsonUtils.checkJsonData）。默认 1：页面自己组装的结果（如 SubmitOrder 的 CreateOrderBean）按成功处理。
	 */
	private int status = 1;
	private String code;

	public JsonBaseBean() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "JsonBaseBean [status=" + status + ", code=" + code + "]";
	}
}
