/*
 * Extends JsonBaseBean with a list of GoodsProductDataBean entries, each linking a product_id and
 * a store count to spec value ids.
 */
package com.ralverio.cn.svse.tongfang.bean.goodsdetails;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class GoodsProductBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private List<GoodsProductDataBean> data;

	public List<GoodsProductDataBean> getData() {
		return data;
	}

	public void setData(List<GoodsProductDataBean> data) {
		this.data = data;
	}
}
