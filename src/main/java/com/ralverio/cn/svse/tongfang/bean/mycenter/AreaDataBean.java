/*
 * Holds dlyAreaData as a list of AreaInfoBean; InitCheckoutDataBean has a field with the same
 * name, typed Object.
 */
package com.ralverio.cn.svse.tongfang.bean.mycenter;

import java.io.Serializable;
import java.util.List;

public class AreaDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<AreaInfoBean> dlyAreaData;
	
	public List<AreaInfoBean> getDlyAreaData() {
		return dlyAreaData;
	}
	public void setDlyAreaData(List<AreaInfoBean> dlyAreaData) {
		this.dlyAreaData = dlyAreaData;
	}
	
}
