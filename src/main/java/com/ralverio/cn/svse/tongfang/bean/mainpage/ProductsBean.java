/*
 * Wraps a list of ProductsDataBean under data on top of JsonBaseBean; the list reference is stored
 * and returned as given.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class ProductsBean extends JsonBaseBean{
	private static final long serialVersionUID = 1L;
	private List<ProductsDataBean> data;
	
	public List<ProductsDataBean> getData() {
		return data;
	}

	public void setData(List<ProductsDataBean> data) {
		this.data = data;
	}
}
