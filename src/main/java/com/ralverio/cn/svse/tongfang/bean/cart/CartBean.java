/*
 * Cart list response: the status and code from JsonBaseBean plus a list of CartDataBean rows. data
 * stays null if it is never set.
 */
package com.ralverio.cn.svse.tongfang.bean.cart;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class CartBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private List<CartDataBean> data;

	public List<CartDataBean> getData() {
		return data;
	}

	public void setData(List<CartDataBean> data) {
		this.data = data;
	}
}
