/*
 * Wraps a list of delivery addresses: the data field holds a List of MyDlyAddressBean next to the
 * fields inherited from JsonBaseBean. The list is null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

/** 
 * @ClassName: MyDlyAddressRoot 
 * @Description:  我的 我的收货地址的json封装
 */
public class MyDlyAddressRoot extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	
	private List<MyDlyAddressBean> data;

	public List<MyDlyAddressBean> getData() {
		return data;
	}

	public void setData(List<MyDlyAddressBean> data) {
		this.data = data;
	}
	
	
}
