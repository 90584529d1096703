/*
 * A list adapter that shows each RegionDataBean's local name in an area_item row. A null list
 * gives no rows.
 */
package com.ralverio.cn.svse.tongfang.mycenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.region.RegionDataBean;

import java.util.List;

/**
 * 省、市或区县名称列表
 */
public class MyInfoSelectAddressAdapter2 extends BaseAdapter {
	private Context context;
	private List<RegionDataBean> list;

	public MyInfoSelectAddressAdapter2(Context context, List<RegionDataBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only its text is reset below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.area_item, null);
		}
		((TextView) convertView.findViewById(R.id.areaItemHintText)).setText(list.get(position).getLocal_name());
		return convertView;
	}
}
