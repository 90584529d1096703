/*
 * Wraps a list of ConnectDataInfoBean under data on top of JsonBaseBean, the element type
 * InitCheckoutDataBean uses for addressList.
 */
package com.ralverio.cn.svse.tongfang.bean.mycenter;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

/**
 * 提交收货人信息
 *
 */
public class ConnectBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private List<ConnectDataInfoBean> data;

	public List<ConnectDataInfoBean> getData() {
		return data;
	}

	public void setData(List<ConnectDataInfoBean> data) {
		this.data = data;
	}

}
