package com.ralverio.cn.svse.tongfang.xuanzedizhi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.CityModel;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.DistrictModel;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区：依次选省、市、区县，返回三者的名称
 */
public class DiQuActivity extends BaseActivity {
	private TextView titletext;
	private ListView diquListView;
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ProvinceModel province;
	private CityModel city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diqu);
		titletext = (TextView) findViewById(R.id.titletext);
		diquListView = (ListView) findViewById(R.id.diquListView);
		findViewById(R.id.button_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, R.layout.area_item, R.id.areaItemHintText, names);
		diquListView.setAdapter(adapter);
		diquListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (province == null) {
					province = mProvinceDatas.get(position);
					showCities();
				} else if (city == null) {
					city = province.getCityList().get(position);
					showDistricts();
				} else {
					Intent data = new Intent();
					data.putExtra("CURRENT_PROVICENAME", province.getName());
					data.putExtra("CURRENT_CITYNAME", city.getName());
					data.putExtra("CURRENT_DISTRICTNAME", city.getDistrictList().get(position).getName());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		initProvinceDatas();
		titletext.setText("选择省份");
		if (mProvinceDatas != null) {
			for (ProvinceModel p : mProvinceDatas) {
				names.add(p.getName());
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void showCities() {
		titletext.setText(province.getName());
		names.clear();
		for (CityModel c : province.getCityList()) {
			names.add(c.getName());
		}
		adapter.notifyDataSetChanged();
	}

	private void showDistricts() {
		titletext.setText(province.getName() + city.getName());
		names.clear();
		for (DistrictModel d : city.getDistrictList()) {
			names.add(d.getName());
		}
		adapter.notifyDataSetChanged();
	}
}
