/*
 * Shows a full-screen address picker where the user drills down from province to city to district,
 * then hands the chosen names to AddressActivity. The constructor loads the whole hierarchy once
 * from an XML asset into mProvinceDatas and two maps keyed by name. It then reuses one list,
 * AreaList, whose contents are swapped for each level before the adapter is told to refresh. Three
 * header texts act as tabs, and each keeps its chosen AreaBean in its view tag; a null tag means
 * that level is still unchosen. currIndex tracks the active level and changes only through
 * Selected, which also slides the underline image under the active tab.
 */
package com.ralverio.cn.svse.tongfang.pop;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.AreaAdapter;
import com.ralverio.cn.svse.tongfang.bean.dizhi.AreaBean;
import com.ralverio.cn.svse.tongfang.frame.AddressActivity;
import com.ralverio.cn.svse.tongfang.utils.DensityUtil;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.view.MyListview;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.CityModel;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.DistrictModel;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.ProvinceModel;
import com.ralverio.cn.svse.tongfang.view.wheelview.model.XmlParserHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class YourLocationPopupWindow extends PopupWindow {
	private View MenuView;
	private Context mcontext;
	private TextView areaPopSelectHint_1,areaPopSelectHint_2,areaPopSelectHint_3;
	private ImageView areaPopLineImg;
	private TextView areaPopConfirmHint;
	private MyListview areaPopMyListView;
	private AreaAdapter areaAdapter;
	/**
	 * Backing list for the adapter. Its contents are replaced in place on each level change rather
	 * than the field being reassigned, and every rebuild is followed by notifyDataSetChanged.
	 */
	private List<AreaBean> AreaList = new ArrayList<>();

	public static final int REQUEST_CODE_SELECT_AREA = 1003;
	/**
	 * offset is the horizontal step in pixels between tab positions, 62dp converted at the device
	 * density. currIndex is the active level (0 province, 1 city, 2 district) and decides how
	 * onItemClick reads a tap.
	 */
	private int offset=0,currIndex=0;

	public YourLocationPopupWindow(Context context) {
		mcontext = context;
		initProvinceDatas();
		// Fill the first level with provinces, clearing selection marks so that none start
		// highlighted.
		AreaList.clear();
		for(AreaBean Bean : mProvinceDatas){
			Bean.setSelected(false);
			AreaList.add(Bean);
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MenuView = inflater.inflate(R.layout.pop_yourlocation, null);
		areaPopSelectHint_1 = (TextView) MenuView.findViewById(R.id.areaPopSelectHint_1);
		areaPopSelectHint_2 = (TextView) MenuView.findViewById(R.id.areaPopSelectHint_2);
		areaPopSelectHint_3 = (TextView) MenuView.findViewById(R.id.areaPopSelectHint_3);
		areaPopLineImg = (ImageView) MenuView.findViewById(R.id.areaPopLineImg);
		areaPopConfirmHint = (TextView) MenuView.findViewById(R.id.areaPopConfirmHint);
		areaPopMyListView = (MyListview) MenuView.findViewById(R.id.areaPopMyListView);

		offset = DensityUtil.dip2px(context, 62);
		areaAdapter = new AreaAdapter(context, AreaList);
		areaPopMyListView.setAdapter(areaAdapter);

		this.setContentView(MenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setClippingEnabled(false);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		MenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Tapping the dimmed area above the picker panel dismisses the popup. Only
				// ACTION_UP is checked, and the touch y is compared with the panel's top edge in
				// MenuView coordinates. Returning true consumes every touch on the root view.
				int height = MenuView.findViewById(R.id.yourLocationPopLay)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		// Province tab: resets all three levels to the unchosen state (placeholder text, grey
		// colour, null tag), reloads the province list and moves the indicator back to the first
		// tab.
		areaPopSelectHint_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				areaPopSelectHint_1.setText("请选择");
				areaPopSelectHint_1.setTextColor(0xff323232);
				areaPopSelectHint_1.setTag(null);
				areaPopSelectHint_2.setText("请选择");
				areaPopSelectHint_2.setTextColor(0xff323232);
				areaPopSelectHint_2.setTag(null);
				areaPopSelectHint_3.setText("请选择");
				areaPopSelectHint_3.setTextColor(0xff323232);
				areaPopSelectHint_3.setTag(null);

				AreaList.clear();
				for(AreaBean Bean : mProvinceDatas){
					Bean.setSelected(false);
					AreaList.add(Bean);
				}
				areaAdapter.notifyDataSetChanged();

				Selected(0);

			}
		});



		// City tab: acts only once a province is chosen. It clears the city and district choices
		// and reloads that province's cities, or leaves the list empty if the map has no entry.
		areaPopSelectHint_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AreaBean AreaBean=(AreaBean) areaPopSelectHint_1.getTag();
				if(AreaBean!=null){
					areaPopSelectHint_2.setText("请选择");
					areaPopSelectHint_2.setTextColor(0xff323232);
					areaPopSelectHint_2.setTag(null);
					areaPopSelectHint_3.setText("请选择");
					areaPopSelectHint_3.setTextColor(0xff323232);
					areaPopSelectHint_3.setTag(null);
					List<AreaBean> citiesList=mCitisDatasMap.get(AreaBean.getAreaname());
					AreaList.clear();
					if(citiesList!=null){
						for(AreaBean Bean : citiesList){
							Bean.setSelected(false);
							AreaList.add(Bean);
						}
					}
					areaAdapter.notifyDataSetChanged();
					Selected(1);
				}
			}
		});



		// The district tab only moves the indicator. The list is left as it is, and after a city
		// pick it already holds that city's districts.
		areaPopSelectHint_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(areaPopSelectHint_1.getTag()!=null&&areaPopSelectHint_2.getTag()!=null){
					Selected(2);
				}
			}
		});


		areaPopConfirmHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm needs all three tags set. It copies the names into AddressActivity's
				// static fields before posting message code 10 to AddressActivity.UiHandler, so
				// the fields already hold the new names when the message is handled. Otherwise a
				// short toast asks the user to pick an area.
				if (areaPopSelectHint_1.getTag() != null
						&& areaPopSelectHint_2.getTag() != null
						&& areaPopSelectHint_3.getTag() != null) {
					AreaBean ProvinceAreaBean=(AreaBean) areaPopSelectHint_1.getTag();
					AreaBean CityAreaBean=(AreaBean) areaPopSelectHint_2.getTag();
					AreaBean DistrictAreaBean=(AreaBean) areaPopSelectHint_3.getTag();
					AddressActivity.mCurrentProviceName = ProvinceAreaBean.getAreaname();
					AddressActivity.mCurrentCityName = CityAreaBean.getAreaname();
					AddressActivity.mCurrentDistrictName = DistrictAreaBean.getAreaname();
					Message message = Message.obtain();
					message.what = 10;
					AddressActivity.UiHandler.sendMessage(message);
					dismiss();
				} else {
					ToastUtil.showShortToast(context, "请选择所在地区");
				}
			}
		});

		areaPopMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's AreaBean is read from the tag on its areaItemHintText child,
				// not from position. A row without that tag is ignored.
				view  = view.findViewById(R.id.areaItemHintText);
				AreaBean AreaBean = (AreaBean) view .getTag();
				if(AreaBean!=null){
					// currIndex picks the level being chosen. Levels 0 and 1 store the pick in
					// their tab, highlight the matching row, advance the indicator, and then
					// replace AreaList with the next level's items. Level 2 only records and
					// highlights the district.
					switch (currIndex) {
						case 0:
							areaPopSelectHint_1.setText(AreaBean.getAreaname());
							areaPopSelectHint_1.setTextColor(0xffff8546);
							areaPopSelectHint_1.setTag(AreaBean);
							for(AreaBean Bean : AreaList){
								// Matching is by name, so all rows with that name are marked
								// selected.
								if(Bean.getAreaname().equals(AreaBean.getAreaname()))
									Bean.setSelected(true);
								else
									Bean.setSelected(false);
							}
							areaAdapter.notifyDataSetChanged();
							Selected(1);
							// A province with no map entry yields an empty list rather than null,
							// so the list view simply shows nothing.
							List<AreaBean> citiesList=mCitisDatasMap.get(AreaBean.getAreaname());
							if(citiesList==null){
								citiesList=new ArrayList<>();
							}
							AreaList.clear();
							AreaList.addAll(citiesList);
							areaAdapter.notifyDataSetChanged();
							break;
						case 1:
							areaPopSelectHint_2.setText(AreaBean.getAreaname());
							areaPopSelectHint_2.setTextColor(0xffff8546);
							areaPopSelectHint_2.setTag(AreaBean);
							for(AreaBean Bean : AreaList){
								if(Bean.getAreaname().equals(AreaBean.getAreaname()))
									Bean.setSelected(true);
								else
									Bean.setSelected(false);
							}
							areaAdapter.notifyDataSetChanged();
							Selected(2);
							// Districts are looked up by city name alone, the same key used when
							// the map was filled.
							List<AreaBean> districtsList=mDistrictDatasMap.get(AreaBean.getAreaname());
							if(districtsList==null){
								districtsList=new ArrayList<>();
							}
							AreaList.clear();
							AreaList.addAll(districtsList);
							areaAdapter.notifyDataSetChanged();
							break;
						case 2:
							areaPopSelectHint_3.setText(AreaBean.getAreaname());
							areaPopSelectHint_3.setTextColor(0xffff8546);
							areaPopSelectHint_3.setTag(AreaBean);
							for(AreaBean Bean : AreaList){
								if(Bean.getAreaname().equals(AreaBean.getAreaname()))
									Bean.setSelected(true);
								else
									Bean.setSelected(false);
							}
							areaAdapter.notifyDataSetChanged();
							break;
					}
				}

			}
		});



	}

	/**
	 * Slides the underline image from the tab at currIndex to the tab at pageId, where tab n sits
	 * at n * offset pixels. For example, with offset 124 px, moving from 0 to 2 animates x from 0
	 * to 248. setFillAfter keeps the image at its end point, so each start value relies on
	 * currIndex still naming the old tab. If pageId equals currIndex or is outside 0..2, no
	 * animation is made and currIndex stays unchanged.
	 */
	private void Selected(int pageId) {
		Animation animation = null;
		int one = offset * 2;
		switch (pageId) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(offset, 0, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(one, 0, 0, 0);
			}
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, offset, 0, 0);

			} else if (currIndex == 2) {
				animation = new TranslateAnimation(one, offset, 0, 0);
			}
			break;
		case 2:
			if (currIndex == 0) {
				animation = new TranslateAnimation(0, one, 0, 0);

			} else if (currIndex == 1) {
				animation = new TranslateAnimation(offset, one, 0, 0);

			}
			break;
		}
		if(animation!=null){
			currIndex = pageId;
			animation.setFillAfter(true);
			animation.setDuration(300);
			areaPopLineImg.startAnimation(animation);
		}
	}

	
	
	
	
	/**
	 * Province beans shown at level 0. The same instances are reused each time the province tab
	 * reloads the list, which resets their selected flags.
	 */
	protected List<AreaBean> mProvinceDatas;
	/**
	 * key - 省名 value - 该省的市列表
	 */
	protected Map<String, List<AreaBean>> mCitisDatasMap = new HashMap<String, List<AreaBean>>();
	/**
	 * key - 市名 value - 该市的区列表
	 */
	protected Map<String, List<AreaBean>> mDistrictDatasMap = new HashMap<String, List<AreaBean>>();

	/**
	 * Reads assets/province_data.xml with SAX and fills mProvinceDatas and both maps. Any
	 * Throwable is printed and swallowed. This leaves mProvinceDatas null if the failure comes
	 * before its assignment {@code mProvinceDatas = new ArrayList<>()}, or partly filled if it
	 * comes mid-loop.
	 */
	protected void initProvinceDatas() {
		List<ProvinceModel> provinceList = null;
		AssetManager asset = mcontext.getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// Each ProvinceModel carries its cities and their districts. The loops below flatten
			// every level into AreaBean lists keyed by the parent's name.
			provinceList = handler.getDataList();
			mProvinceDatas = new ArrayList<>();
			for (int i = 0; i < provinceList.size(); i++) {
				AreaBean ContentBean=new AreaBean();
				ContentBean.setAreaname(provinceList.get(i).getName());
				mProvinceDatas.add(ContentBean);
				
				List<CityModel> cityList = provinceList.get(i).getCityList();
				List<AreaBean> cityNames=new ArrayList<>();
				for (int j = 0; j < cityList.size(); j++) {
					AreaBean ContentBean2=new AreaBean();
					ContentBean2.setAreaname(cityList.get(j).getName());
					cityNames.add(ContentBean2);
					
					List<DistrictModel> districtList = cityList.get(j)
							.getDistrictList();
					List<AreaBean> distrinctNameArray=new ArrayList<>();
					DistrictModel[] distrinctArray = new DistrictModel[districtList
							.size()];
					for (int k = 0; k < districtList.size(); k++) {
						DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
						distrinctArray[k] = districtModel;
						
						
						AreaBean ContentBean3=new AreaBean();
						ContentBean3.setAreaname(districtModel.getName());
						distrinctNameArray.add(ContentBean3);
					}
					
					// Keyed by city name only. If two provinces contain a city of the same name,
					// the district list put later replaces the earlier one.
					mDistrictDatasMap.put(cityNames.get(j).getAreaname(), distrinctNameArray);
				}
				
				// Cities are keyed by the province's name, the same string stored in its AreaBean,
				// so a lookup with the bean's name finds them.
				mCitisDatasMap.put(provinceList.get(i).getName(),cityNames);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
