/*
 * A bottom popup with three linked wheels for province, city and district, loaded from
 * province_data.xml in the assets. Turning the province wheel rebuilds the city wheel, which
 * rebuilds the district wheel. Every change ends in saveNames, which writes the selected names
 * into the static fields of ReleaseInfoActivity or IssuanceIdleActivity, depending on the host.
 * The confirm button is handed to the caller's listener.
 */
package com.ralverio.cn.svse.tongfang.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.frame.IssuanceIdleActivity;
import com.ralverio.cn.svse.tongfang.frame.ReleaseInfoActivity;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.CityModel;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.DistrictModel;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.ProvinceModel;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.XmlParserHandler;
import com.ralverio.cn.svse.tongfang.wheel.OnWheelChangedListener;
import com.ralverio.cn.svse.tongfang.wheel.WheelView;
import com.ralverio.cn.svse.tongfang.wheel.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 省市区三级滚轮选择（数据来自 assets/province_data.xml）。滚动时把选中的省、市、区名称写入
 * 调用页面（ReleaseInfoActivity / IssuanceIdleActivity）的 mCurrentProviceName 等静态字段，
 * 确定按钮（areaConfirmBtn）交给调用方的监听处理。
 */
public class AreaSelectPopupWindow extends PopupWindow implements OnWheelChangedListener {
	private Activity context;
	private WheelView provinceWheel, cityWheel, districtWheel;
	/**
	 * If the asset fails to load, this stays empty: all three wheels are empty and all names are
	 * blank.
	 */
	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();

	/**
	 * @param type 调用方均传 1（闲置发布的所在地）
	 */
	public AreaSelectPopupWindow(Activity context, OnClickListener onClick, int type) {
		this.context = context;
		View menuView = LayoutInflater.from(context).inflate(R.layout.pop_area_select, null);
		menuView.findViewById(R.id.areaConfirmBtn).setOnClickListener(onClick);
		provinceWheel = (WheelView) menuView.findViewById(R.id.areaProvinceWheel);
		cityWheel = (WheelView) menuView.findViewById(R.id.areaCityWheel);
		districtWheel = (WheelView) menuView.findViewById(R.id.areaDistrictWheel);
		try {
			InputStream input = context.getAssets().open("province_data.xml");
			XmlParserHandler handler = new XmlParserHandler();
			// SAX parsing fills the handler, and its getDataList then gives the province tree.
			SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
			input.close();
			provinceList = handler.getDataList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] names = new String[provinceList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinceList.get(i).getName();
		}
		setItems(provinceWheel, names);
		// Listeners are added only after the province wheel is filled. updateCities then fills
		// city and district and saves the first names, so the host fields are set even if the user
		// never scrolls.
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
		updateCities();

		setContentView(menuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each branch cascades only downward. Province runs cities, districts and saveNames; city
		// runs districts and saveNames; district runs saveNames alone.
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateDistricts();
		} else {
			saveNames();
		}
	}

	private void setItems(WheelView wheel, String[] items) {
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, items, 0, 18, 14));
		wheel.setVisibleItems(5);
		// Each refill resets the wheel to its first item, so a new province selects its first city
		// and first district.
		wheel.setCurrentItem(0);
	}

	private ProvinceModel province() {
		int i = provinceWheel.getCurrentItem();
		// This index check returns null instead of throwing when the wheel is empty or past the
		// end of the list.
		return i < provinceList.size() ? provinceList.get(i) : null;
	}

	private CityModel city() {
		ProvinceModel p = province();
		int i = cityWheel.getCurrentItem();
		return p != null && i < p.getCityList().size() ? p.getCityList().get(i) : null;
	}

	/** 省变化：重置市列表 */
	private void updateCities() {
		ProvinceModel p = province();
		// A missing province gives an empty city list, which in turn gives an empty district list.
		List<CityModel> cities = p == null ? new ArrayList<CityModel>() : p.getCityList();
		String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).getName();
		}
		setItems(cityWheel, names);
		updateDistricts();
	}

	/** 市变化：重置区列表 */
	private void updateDistricts() {
		CityModel c = city();
		List<DistrictModel> districts = c == null ? new ArrayList<DistrictModel>() : c.getDistrictList();
		String[] names = new String[districts.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = districts.get(i).getName();
		}
		setItems(districtWheel, names);
		saveNames();
	}

	/** 把当前选中的省、市、区写入调用页面 */
	private void saveNames() {
		ProvinceModel p = province();
		CityModel c = city();
		int i = districtWheel.getCurrentItem();
		String provinceName = p == null ? "" : p.getName();
		String cityName = c == null ? "" : c.getName();
		// The district index is checked against the current city's list, so an empty district
		// wheel gives an empty name.
		String districtName = c != null && i < c.getDistrictList().size() ? c.getDistrictList().get(i).getName() : "";
		// For any other host activity, no names are written.
		if (context instanceof ReleaseInfoActivity) {
			ReleaseInfoActivity.mCurrentProviceName = provinceName;
			ReleaseInfoActivity.mCurrentCityName = cityName;
			ReleaseInfoActivity.mCurrentDistrictName = districtName;
		} else if (context instanceof IssuanceIdleActivity) {
			IssuanceIdleActivity.mCurrentProviceName = provinceName;
			IssuanceIdleActivity.mCurrentCityName = cityName;
			IssuanceIdleActivity.mCurrentDistrictName = districtName;
		}
	}
}
