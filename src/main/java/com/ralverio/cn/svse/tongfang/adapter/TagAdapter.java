/*
 * Shows specification values as text tags, one per item, from a list the adapter owns and which
 * starts empty. Data only grows through onlyAddAll, which appends and refreshes.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 规格标签的适配器，每一项显示一个规格值
 */
public class TagAdapter<T> extends BaseAdapter {
	private final List<T> mDataList;
	private final Context mContext;

	public TagAdapter(Context context) {
		mContext = context;
		mDataList = new ArrayList<T>();
	}

	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with parent and false takes the layout params from the parent without
			// attaching the view; the adapter view attaches it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spec_tag_item, parent, false);
		}
		TextView specTagText = (TextView) convertView.findViewById(R.id.specTagText);
		// Any T is shown through String.valueOf, so its toString decides the text.
		specTagText.setText(String.valueOf(mDataList.get(position)));
		return convertView;
	}

	/**
	 * 追加数据并刷新
	 */
	public void onlyAddAll(List<T> datas) {
		mDataList.addAll(datas);
		notifyDataSetChanged();
	}
}
