/*
 * A named province holding a mutable city list. Callers such as XmlParserHandler fill it through
 * the list the getter returns.
 */
package com.ralverio.cn.svse.tongfang.view.wheelview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 省
 */
public class ProvinceModel {

	private String name;
	private List<CityModel> cityList = new ArrayList<CityModel>();

	public ProvinceModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}
}
