/*
 * Same as CartBean, but its rows are CartDataBeanNew, which add the points-payment flag and the
 * stock.
 */
package com.ralverio.cn.svse.tongfang.bean.cart;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class CartBeanNew extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private List<CartDataBeanNew> data;

	public List<CartDataBeanNew> getData() {
		return data;
	}

	public void setData(List<CartDataBeanNew> data) {
		this.data = data;
	}
}
