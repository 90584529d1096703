/*
 * Shows addresses near the user so one can be picked and handed back to the address page. On start
 * it takes the first last-known location among the enabled providers and geocodes it in the
 * background through TAsyncTask. With no location, or when the search button is pressed, it
 * geocodes the text in the search box instead. onAfterTask refills two parallel lists, addresses
 * and poiList, whose indexes match the list rows. Tapping a row copies that entry into
 * AddressActivity's static fields and then messages its handler.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.NearbyAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 定位：列出当前位置附近（无法定位时按输入的地址搜索）的地址，选中后交回 AddressActivity
 */
public class PositionActivity extends CommonBaseActivity {
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	@TAInjectView(id = R.id.positionSearchEd)
	public EditText positionSearchEd;
	@TAInjectView(id = R.id.positionSearchBtn)
	public Button positionSearchBtn;
	@TAInjectView(id = R.id.positionList)
	public ListView positionList;
	@TAInjectView(id = R.id.positionHintText)
	public TextView positionHintText;

	/**
	 * 与列表各行一一对应
	 */
	private List<Address> addresses = new ArrayList<Address>();
	/**
	 * These are display copies of addresses for NearbyAdapter: index i holds the feature name and
	 * the first address line of addresses.get(i).
	 */
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
	private NearbyAdapter nearbyAdapter;

	@Override
	public int setLayoutId() {
		return R.layout.activity_position;
	}

	@Override
	public void initView() {
		titleName.setText("定位");
		// 从地址页传来的省市区和详细地址开始
		positionSearchEd.setText(orEmpty(getIntent().getStringExtra("province")) + orEmpty(getIntent().getStringExtra("city"))
				+ orEmpty(getIntent().getStringExtra("district")) + orEmpty(getIntent().getStringExtra("address")));
		// onAfterTask refills poiList in place and calls notifyDataSetChanged on this adapter
		// instead of making a new one.
		nearbyAdapter = new NearbyAdapter(this, poiList);
		positionList.setAdapter(nearbyAdapter);
		// While the list has no rows, the hint text is shown in its place.
		positionList.setEmptyView(positionHintText);
	}

	private static String orEmpty(String s) {
		// Extras may come as real null or as the literal text "null". Both become empty, so
		// neither shows up in the search text.
		return s == null || "null".equals(s) ? "" : s;
	}

	@Override
	public void initDataBefore() {
	}

	@Override
	public void initDataAfter() {
		locate(lastLocation());
	}

	/**
	 * 最近一次定位结果，没有或未获授权时为 null
	 */
	private Location lastLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// getProviders(true) lists only enabled providers. The first one with a cached fix
			// wins, and no fresh location is requested.
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			// Without location permission, getLastKnownLocation throws SecurityException. The
			// method then returns null, so the name search is used.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 有位置时列出其附近的地址，否则按输入框的文字搜索。地理编码要联网，在 onTask 中后台进行，onAfterTask 列出结果
	 */
	private void locate(Location location) {
		// The search text is read here on the UI thread and passed as a task parameter, so onTask
		// never reads the view.
		new TAsyncTask(this).execute(location, positionSearchEd.getText().toString());
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		positionSearchBtn.setOnClickListener(this);
		positionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 地址页收到消息 0 时读取这些静态字段
				Address address = addresses.get(position);
				// A missing admin area, locality or sub-locality becomes an empty string rather
				// than null.
				AddressActivity.mCurrentProviceName = orEmpty(address.getAdminArea());
				AddressActivity.mCurrentCityName = orEmpty(address.getLocality());
				AddressActivity.mCurrentDistrictName = orEmpty(address.getSubLocality());
				// position is valid in both lists because onAfterTask fills them together, one
				// PoiInfo per Address.
				AddressActivity.NewAddress = poiList.get(position).name;
				AddressActivity.UiHandler.sendEmptyMessage(0);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.positionSearchBtn) {
			// Passing null makes onTask search by the typed text, even if a location was found at
			// start.
			locate(null);
		} else {
			// Any other registered click, which is the title back button, closes the page.
			finish();
		}
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		Location location = (Location) params[0];
		String name = (String) params[1];
		List<Address> found = new ArrayList<Address>();
		try {
			// Locale.CHINA asks the geocoder for Chinese-language results. Each lookup asks for at
			// most 10 addresses.
			Geocoder geocoder = new Geocoder(this, Locale.CHINA);
			if (location != null) {
				found.addAll(geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10));
			} else if (name.length() > 0) {
				found.addAll(geocoder.getFromLocationName(name, 10));
			}
		} catch (Exception e) {
			// Geocoder failures, such as a network error, are caught here. onTask still returns
			// what was found, possibly nothing.
			e.printStackTrace();
		}
		return found;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		// Both lists are cleared first, so a repeated search replaces the previous rows instead of
		// adding to them.
		addresses.clear();
		poiList.clear();
		addresses.addAll((List<Address>) result);
		for (Address address : addresses) {
			PoiInfo info = new PoiInfo();
			info.name = address.getFeatureName();
			// getAddressLine(0) is the first line of the formatted address.
			info.address = address.getAddressLine(0);
			poiList.add(info);
		}
		nearbyAdapter.notifyDataSetChanged();
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
	}
}
