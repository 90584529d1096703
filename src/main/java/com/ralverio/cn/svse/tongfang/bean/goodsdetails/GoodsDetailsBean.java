/*
 * Extends JsonBaseBean with one data field holding a GoodsDetailsDataBean, which carries the goods
 * info, spec list and gallery list; data is null until set.
 */
package com.ralverio.cn.svse.tongfang.bean.goodsdetails;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class GoodsDetailsBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private GoodsDetailsDataBean data;

	public GoodsDetailsDataBean getData() {
		return data;
	}

	public void setData(GoodsDetailsDataBean data) {
		this.data = data;
	}
}
