/*
 * A named city holding a mutable district list. Callers such as XmlParserHandler fill it through
 * the list the getter returns.
 */
package com.ralverio.cn.svse.tongfang.view.wheelview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 市
 */
public class CityModel {

	private String name;
	private List<DistrictModel> districtList = new ArrayList<DistrictModel>();

	public CityModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}
}
