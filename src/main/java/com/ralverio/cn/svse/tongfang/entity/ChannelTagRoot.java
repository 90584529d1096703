/*
 * Pairs whatever JsonBaseBean carries with a list of ChannelTagBean entries kept in data and
 * exposed through a plain getter and setter.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

public class ChannelTagRoot extends JsonBaseBean{
	private static final long serialVersionUID = 1L;
	private List<ChannelTagBean> data;

	public List<ChannelTagBean> getData() {
		return data;
	}

	public void setData(List<ChannelTagBean> data) {
		this.data = data;
	}
}
