/*
 * Serializable holder for province, city and region ids, all kept as Strings, with plain accessors
 * and no validation.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class AreaDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String provinceId;
	private String cityId;
	private String regionId;

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
}
