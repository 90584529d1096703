/*
 * Lists logistics tracking entries, each row showing the station text and the accept time. Row 0
 * is treated as the latest entry and its station is drawn in orange, while the others are grey.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.LogisticsItemBean;

import java.util.List;

/**
 * 物流跟踪节点：第一行是最新的一条，高亮显示
 */
public class LogisticsAdapter extends BaseAdapter {
	private Context context;
	private List<LogisticsItemBean> list;

	public LogisticsAdapter(Context context, List<LogisticsItemBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.logistics_item, null);
		}
		LogisticsItemBean bean = list.get(position);
		TextView station = (TextView) convertView.findViewById(R.id.logisticsStationText);
		// The time below goes through String.valueOf with no date formatting, so it appears
		// exactly as the bean holds it.
		station.setText(bean.getAcceptStation());
		// The colour depends only on position, so the list must already be ordered newest first.
		// Recycled rows are recoloured on every bind.
		station.setTextColor(position == 0 ? 0xffff8546 : 0xff666666);
		((TextView) convertView.findViewById(R.id.logisticsTimeText)).setText(String.valueOf(bean.getAcceptTime()));
		return convertView;
	}
}
