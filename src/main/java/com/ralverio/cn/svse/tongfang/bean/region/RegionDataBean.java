/*
 * Base shape shared by the province, city and local beans and by AreaInfoBean: an int region_id, 0
 * until set, and a local_name string.
 */
package com.ralverio.cn.svse.tongfang.bean.region;

import java.io.Serializable;

public class RegionDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int region_id;
	private String local_name;

	public int getRegion_id() {
		return region_id;
	}

	public void setRegion_id(int region_id) {
		this.region_id = region_id;
	}

	public String getLocal_name() {
		return local_name;
	}

	public void setLocal_name(String local_name) {
		this.local_name = local_name;
	}
}
