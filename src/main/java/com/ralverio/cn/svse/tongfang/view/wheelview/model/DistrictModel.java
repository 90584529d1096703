/*
 * A district name and zip code pair, stored as given and never changed after construction.
 */
package com.ralverio.cn.svse.tongfang.view.wheelview.model;

/**
 * 区县（名称、邮编）
 */
public class DistrictModel {

	private String name;
	private String zipcode;

	public DistrictModel(String name, String zipcode) {
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public String getZipcode() {
		return zipcode;
	}
}
