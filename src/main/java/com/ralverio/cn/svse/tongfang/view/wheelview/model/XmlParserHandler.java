/*
 * A SAX handler that builds a province, city and district tree. Each start tag creates a model and
 * attaches it to the currently open parent, and end tags close the current city or province. The
 * list from getDataList fills while parsing runs and is complete once the parser returns.
 */
package com.ralverio.cn.svse.tongfang.view.wheelview.model;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/province_data.xml：
 * &lt;province name=""&gt;&lt;city name=""&gt;&lt;district name="" zipcode=""/&gt;&lt;/city&gt;&lt;/province&gt;
 */
public class XmlParserHandler extends DefaultHandler {

	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	private ProvinceModel provinceModel;
	private CityModel cityModel;

	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("province".equals(qName)) {
			provinceModel = new ProvinceModel(attributes.getValue("name"));
			provinceList.add(provinceModel);
		} else if ("city".equals(qName) && provinceModel != null) {
			cityModel = new CityModel(attributes.getValue("name"));
			provinceModel.getCityList().add(cityModel);
		} else if ("district".equals(qName) && cityModel != null) {
			cityModel.getDistrictList().add(
					new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Clearing the reference on close stops a later stray child from being attached to a
		// finished parent.
		if ("city".equals(qName)) {
			cityModel = null;
		} else if ("province".equals(qName)) {
			provinceModel = null;
		}
	}
}
