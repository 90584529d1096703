/*
 * Shows work addresses as a list of names, with each row carrying the address data in view tags.
 * getView reuses rows through the ViewHolder and reads each UserWorkAddressBean from the list
 * passed to the constructor.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.UserWorkAddressBean;

import java.util.List;

public class WorkAddSelectAdapter extends BaseAdapter {

	private Context context;
	private List<UserWorkAddressBean> list;
	private LayoutInflater inflater;

	public WorkAddSelectAdapter(Context context, List<UserWorkAddressBean> list) {

		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.workadd_select_item, null);
			viewHolder.workAddSelectText = (TextView) convertView.findViewById(R.id.workAddSelectText);
			viewHolder.workAddSelectRay = (RelativeLayout) convertView.findViewById(R.id.workAddSelectRay);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserWorkAddressBean item = list.get(position);

		// The name goes on the text view both as visible text and as its tag. The address id goes
		// on the row layout's tag, so code holding either view can get the name or the id back
		// with getTag.
		viewHolder.workAddSelectText.setText(item.getName());
		viewHolder.workAddSelectText.setTag(item.getName());
		viewHolder.workAddSelectRay.setTag(item.getId());

		return convertView;
	}

	public class ViewHolder {

		public TextView workAddSelectText;
		public RelativeLayout workAddSelectRay;

	}

}
