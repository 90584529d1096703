/*
 * Extends RegionDataBean, so it also carries region_id and local_name; zipcode is text, which
 * keeps any leading zeros.
 */
package com.ralverio.cn.svse.tongfang.bean.region;

/**
 * 区县（basicData/query/dlyAreaData 的一项），多了邮编
 */
public class LocalDataBean extends RegionDataBean {

	private static final long serialVersionUID = 1L;
	private String zipcode;

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
