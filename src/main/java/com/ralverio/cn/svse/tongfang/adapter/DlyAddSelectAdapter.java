/*
 * Fills each row of a delivery-address picker with the consignee's name, phone and address from a
 * DlyAddressBean. The address string is either a JSON object with address, province, city and
 * region keys or plain text. isJSONValid picks the path, and the JSON parts are joined into one
 * line. The id, name, phone and raw address string are also left on the views as tags.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.DlyAddressBean;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DlyAddSelectAdapter extends BaseAdapter {

	private Context context;
	private List<DlyAddressBean> list;
	private LayoutInflater inflater;
	/**
	 * Fields, not locals: they are cleared for each row and set only when getString succeeds.
	 */
	private String province;
	private String city;
	private String region;
	private String address;

	public DlyAddSelectAdapter(Context context, List<DlyAddressBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.selectdly_address_item, null);
			holder.dlyAddressLay = (LinearLayout) convertView.findViewById(R.id.dlyAddressLay);
			holder.dlyAddressConsigneeName = (TextView) convertView.findViewById(R.id.dlyAddressConsigneeName);
			holder.dlyAddressConsigneePhone = (TextView) convertView.findViewById(R.id.dlyAddressConsigneePhone);
			holder.dlyShippingAddress = (TextView) convertView.findViewById(R.id.dlyShippingAddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DlyAddressBean dlyAddressBean = list.get(position);
		// Each value is also kept as a tag on its view, so code holding the view can read it
		// without the list.
		holder.dlyAddressLay.setTag(dlyAddressBean.getAddr_id());
		holder.dlyAddressConsigneeName.setText(dlyAddressBean.getName());
		holder.dlyAddressConsigneeName.setTag(dlyAddressBean.getName());
		holder.dlyAddressConsigneePhone.setText(dlyAddressBean.getMobile());
		holder.dlyAddressConsigneePhone.setTag(dlyAddressBean.getMobile());
		
		
		
		String Address = dlyAddressBean.getAddr();
		if (isJSONValid(Address)) {
			// Clearing is needed because these fields still hold the previous row's values.
			address = province = city = region = null;
			try {
				JSONObject json = new JSONObject(Address);
				// getString throws on a missing key, so every key after the missing one stays
				// null. The address is read first, so it survives a missing province, city or
				// region.
				address = json.getString("address");
				province = json.getString("province");
				city = json.getString("city");
				region = json.getString("region");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Example: province "null" with address "No. 5 Road" shows "No. 5 Road" alone. With
			// all four set, the parts are joined in the order province, city, region, address,
			// with no separators.
			if (TextUtils.isEmpty(province)	|| TextUtils.isEmpty(city)
					|| TextUtils.isEmpty(region) || "null".equals(province)
					|| "null".equals(city) || "null".equals(region)) {
				holder.dlyShippingAddress.setText(address);
			} else {
				holder.dlyShippingAddress.setText(province + city + region + address);
			}
		} else {
			// Text that does not parse as JSON is shown as it is.
			holder.dlyShippingAddress.setText(Address);
		}
		
		// The raw string is tagged, not the joined text, so the JSON form stays available.
		holder.dlyShippingAddress.setTag(Address);
		
		return convertView;
	}
	
	/**
	 * 判断字符串是不是JSON转码格式
	 * @param jsonInString 需判断的字符串
	 * @return boolean
	 */
	public boolean isJSONValid(String jsonInString ) {
	  // Jackson's readTree accepts any JSON document, so true does not by itself mean an object.
	  // getView's catch covers the case where JSONObject then rejects the input.
	  try {
	     // A new ObjectMapper is built on each call. Parse failures come out as IOException and
	     // map to false.
	     final ObjectMapper mapper = new ObjectMapper();
	     mapper.readTree(jsonInString);
	     return true;
	  } catch (IOException e) {
	     return false;
	  }
	}

	public class ViewHolder {
		public LinearLayout dlyAddressLay;
		public TextView dlyAddressConsigneeName;
		public TextView dlyAddressConsigneePhone;
		public TextView dlyShippingAddress;
	}
}
