/*
 * Response wrapper whose data is the QianMingBean of signed order fields that Pay sends to Alipay.
 */
package com.ralverio.cn.svse.tongfang.alipay.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.xzwp.QianMingBean;

public class AliPayRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private QianMingBean data;

	public QianMingBean getData() {
		return data;
	}

	public void setData(QianMingBean data) {
		this.data = data;
	}
}
