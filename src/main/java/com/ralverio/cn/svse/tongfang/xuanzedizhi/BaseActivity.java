package com.ralverio.cn.svse.tongfang.xuanzedizhi;

import android.app.Activity;

import com.ralverio.cn.svse.tongfang.view.wheelview.model.ProvinceModel;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.XmlParserHandler;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 选择地址等弹出页的基类，读取 assets/province_data.xml 中的省市区
 */
public class BaseActivity extends Activity {
	/**
	 * 所有省，读取失败时为 null
	 */
	protected List<ProvinceModel> mProvinceDatas;

	protected void initProvinceDatas() {
		try {
			InputStream input = getAssets().open("province_data.xml");
			XmlParserHandler handler = new XmlParserHandler();
			SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
			input.close();
			mProvinceDatas = handler.getDataList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
