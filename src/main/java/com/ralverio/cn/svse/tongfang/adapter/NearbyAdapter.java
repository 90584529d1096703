/*
 * Binds Baidu map PoiInfo results to rows built from the nearby_item layout. Position 0 is treated
 * as the current location: it shows an icon and a "[current location]" prefix before its name. The
 * plain name and address are stored as tags on their text views, so a click handler gets them
 * without the prefix.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ralverio.cn.svse.tongfang.R;

import java.util.List;

/**
 * 类名：NearbyAdapter
 */
public class NearbyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the caller's changes to the list appear once the list view refreshes.
	 */
	private List<PoiInfo> list;
	private LayoutInflater inflater;

	public NearbyAdapter(Context context, List<PoiInfo> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) this.context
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.nearby_item, null);
			holder.nearbyItemIconImg = (ImageView) convertView
					.findViewById(R.id.nearbyItemIconImg);
			holder.nearbyItemTitleTextview = (TextView) convertView
					.findViewById(R.id.nearbyItemTitleTextview);
			holder.nearbyItemAddressTextview = (TextView) convertView
					.findViewById(R.id.nearbyItemAddressTextview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiInfo info = list.get(position);
		// Other rows use INVISIBLE rather than GONE, which keeps the icon's space so that every
		// title lines up; both cases are set because rows are reused.
		if (position == 0) {
			holder.nearbyItemIconImg.setVisibility(View.VISIBLE);
			holder.nearbyItemTitleTextview.setText("[当前位置]		" + info.name);
		} else {
			holder.nearbyItemIconImg.setVisibility(View.INVISIBLE);
			holder.nearbyItemTitleTextview.setText(info.name);
		}
		holder.nearbyItemAddressTextview.setText(info.address);
		// The tag holds the bare name, without the current-location prefix shown in the text.
		holder.nearbyItemTitleTextview.setTag(info.name);
		holder.nearbyItemAddressTextview.setTag(info.address);

		return convertView;
	}

	/**
	 * Caches the icon and two text views so that they are looked up only when a row is first
	 * inflated.
	 */
	public class ViewHolder {
		public TextView nearbyItemTitleTextview, nearbyItemAddressTextview;
		public ImageView nearbyItemIconImg;
	}

}
