/*
 * Wraps a single ProductsDataNewBean under data on top of JsonBaseBean, whereas ProductsBean holds
 * a list.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class ProductsNewBean extends JsonBaseBean{
	private static final long serialVersionUID = 1L;
	private ProductsDataNewBean data;

	public ProductsDataNewBean getData() {
		return data;
	}

	public void setData(ProductsDataNewBean data) {
		this.data = data;
	}
}
