/*
 * Holds a list of ConnectDataInfoBean under addressList without a JsonBaseBean parent; the list
 * reference is stored and returned as given.
 */
package com.ralverio.cn.svse.tongfang.bean.mycenter;

import java.io.Serializable;
import java.util.List;

public class ConnectDataBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<ConnectDataInfoBean> addressList;

	public List<ConnectDataInfoBean> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<ConnectDataInfoBean> addressList) {
		this.addressList = addressList;
	}

}
