/*
 * Lists PointDetailBean entries in integral_detail_item rows, reusing rows through a ViewHolder in
 * the row tag. operate_type is held as a string and selects the display. A value of 0 shows a grey
 * minus amount with the update time. A value of 1 shows an orange plus amount with the expiry
 * time. The reason is written in both cases.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.PointDetailBean;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;

import java.util.List;

public class IntegralDetailAdapter extends BaseAdapter{

	private Context context;
	private List<PointDetailBean> list;
	private LayoutInflater inflater;

	public IntegralDetailAdapter(Context context, List<PointDetailBean> list){
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.integral_detail_item, null);
			holder.itemDetailNubText = (TextView) convertView.findViewById(R.id.itemDetailNubText);
			holder.itemDetailNameText = (TextView)convertView.findViewById(R.id.itemDetailNameText);
			holder.itemDetailTimeText = (TextView)convertView.findViewById(R.id.itemDetailTimeText);
			convertView.setTag(holder); 

		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		PointDetailBean pointDetailBean = list.get(position);
		// Integer.parseInt throws NumberFormatException when operate_type is null or not a whole
		// number, and that exception leaves getView.
		if (Integer.parseInt(pointDetailBean.getOperate_type()) == 0){
			holder.itemDetailNubText.setTextColor(0xff969696);
			// The literal between sign and amount is a tab character, so a cost of 20 reads as
			// "-", a tab, then "20".
			holder.itemDetailNubText.setText("-"	+ "	" + pointDetailBean.getPoint_cost());
			holder.itemDetailTimeText.setText(DateFormat.date(""+pointDetailBean.getUpdate_time()));
		}else if(Integer.parseInt(pointDetailBean.getOperate_type()) == 1){
			holder.itemDetailNubText.setTextColor(0xFFFF4700);
			holder.itemDetailNubText.setText("+"+"	" + pointDetailBean.getPoint_cost());
			// For the plus case the time line shows point_endtime behind a "valid until" label
			// instead of update_time.
			holder.itemDetailTimeText.setText("有效期至:"+ DateFormat.date(""+pointDetailBean.getPoint_endtime()));
		}
		// The reason is set whatever operate_type holds.
		holder.itemDetailNameText.setText(pointDetailBean.getReason());
		return convertView;
	}

	public class ViewHolder{
		public TextView itemDetailNubText;
		public TextView itemDetailNameText;
		public TextView itemDetailTimeText;
	}
}
