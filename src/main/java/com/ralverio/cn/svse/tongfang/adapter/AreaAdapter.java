/*
 * Shows a list of AreaBean entries (province, city or district) as single text rows, with the
 * selected entry drawn in orange and the others in dark grey. Each row's TextView carries its
 * AreaBean as a tag, so a click handler can read the bean straight from the clicked view.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.dizhi.AreaBean;

import java.util.List;

/**
 * 省、市、区县列表，已选中的一项橙色显示；每行文字带着它的 AreaBean
 */
public class AreaAdapter extends BaseAdapter {
	private Context context;
	private List<AreaBean> list;

	public AreaAdapter(Context context, List<AreaBean> list) {
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.area_item, null);
		}
		AreaBean bean = list.get(position);
		TextView areaItemHintText = (TextView) convertView.findViewById(R.id.areaItemHintText);
		areaItemHintText.setText(bean.getAreaname());
		// Colours are opaque ARGB: 0xffff8546 for the selected bean and 0xff333333 otherwise. A
		// recycled row is recoloured on every bind, so it never keeps a stale highlight.
		areaItemHintText.setTextColor(bean.isSelected() ? 0xffff8546 : 0xff333333);
		areaItemHintText.setTag(bean);
		return convertView;
	}
}
