/*
 * Shows two record lists in one list view: travel records come first, then activity records. A
 * position below the travel list's size is a travel record; any higher position maps to activity
 * index position minus that size. Every bind first cancels image loads and sets a placeholder. The
 * branch for each record type then sets the image, text and visibility for that type. Each row's
 * title view is tagged 0 for an activity record or 1 for a travel record, and its picture view is
 * tagged with the bean, so a click handler can tell the two types apart. Both lists are held by
 * reference.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.MyActivityRecordInfoBean;
import com.ralverio.cn.svse.tongfang.entity.MyTravelRecordBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的-出行记录和活动记录列表的 适配器
 */
public class MyRecordAdaper extends BaseAdapter {
	private Context context;
	/**
	 * Occupies positions 0 to size-1.
	 */
	private List<MyTravelRecordBean> MyTravelRecordList;
	/**
	 * Occupies the positions after all travel records.
	 */
	private List<MyActivityRecordInfoBean> MyActivityRecordList;
	private LayoutInflater inflater;// 创建一个LayoutInflater
	private ImageLoader imageLoader;// 创建Universal-image-loader的ImageLoader对象

	public MyRecordAdaper(Context context,
			List<MyTravelRecordBean> MyTravelRecordList,
			List<MyActivityRecordInfoBean> MyActivityRecordList) {
		this.context = context;
		this.MyTravelRecordList = MyTravelRecordList;
		this.MyActivityRecordList = MyActivityRecordList;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// For example, 3 travel and 2 activity records give 5 rows.
		return this.MyTravelRecordList.size() + this.MyActivityRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		// With 3 travel records, position 4 is at least 3, so it returns activity record 4 - 3 =
		// 1; position 2 returns travel record 2.
		return position >= MyTravelRecordList.size() ? MyActivityRecordList
				.get(position - MyTravelRecordList.size()) : MyTravelRecordList.get(position);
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
			// Inflated without a parent; the holder keeps the five child views for later reuse.
			convertView = inflater.inflate(R.layout.record_item, null);
			holder.recordPicImg = (ImageView) convertView
					.findViewById(R.id.recordPicImg);
			holder.myTravelPriceText = (TextView) convertView
					.findViewById(R.id.myTravelPriceText);
			holder.myRecordItemTitle = (TextView) convertView
					.findViewById(R.id.myRecordItemTitle);
			holder.myRecordItemTimeText = (TextView) convertView
					.findViewById(R.id.myRecordItemTimeText);
			holder.myTravelRoommateText = (TextView) convertView
					.findViewById(R.id.myTravelRoommateText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder image is set on each bind, and any pending load for a reused row is dropped.
		imageLoader.cancelDisplayTask(holder.recordPicImg);
		// If a record has no picture name, this placeholder is the image that stays in place.
		holder.recordPicImg.setImageResource(R.drawable.leaveunused_load);
		// 先判断是出行记录还是活动记录
		if (position >= MyTravelRecordList.size()) {
			// Activity rows hide the price and roommate fields; the travel branch makes them
			// visible again, because reused rows may arrive either way.
			holder.myTravelPriceText.setVisibility(View.GONE);
			holder.myTravelRoommateText.setVisibility(View.GONE);
			MyActivityRecordInfoBean infoBean = MyActivityRecordList
					.get(position - MyTravelRecordList.size());

			// 避免调用方法时，把带空值的图片地址传递进去
			if (infoBean.getActivity_record_pic() != null
					&& !infoBean.getActivity_record_pic().equals("")&&!infoBean.getActivity_record_pic().equals("null")) {
				// The stored picture value is a relative name joined to a fixed base address;
				// null, empty or "null" values skip the load and keep the placeholder.
				imageLoader.displayImage("https://www.app-host.example/pic/"
						+ infoBean.getActivity_record_pic(),
						holder.recordPicImg);
			}
			holder.myRecordItemTitle.setText(infoBean.getActivity_name());
			holder.myRecordItemTimeText.setText("活动时间："
					+ infoBean.getActivity_period());
			// 为了点击跳转，把每个按钮设置一个标示，显示判断条目是属于出行记录还是活动记录，再传递id进行网络请求
			holder.myRecordItemTitle.setTag(0);
			// The whole bean is stored, not just its id, so a click handler can read any of its
			// fields.
			holder.recordPicImg.setTag(infoBean);

		} else {
			MyTravelRecordBean myTravelRecordBean = MyTravelRecordList
					.get(position);
			// 避免调用方法时，把带空值的图片地址传递进去
			if (myTravelRecordBean.getTravel_record_pic() != null
					&& !myTravelRecordBean.getTravel_record_pic().equals("")
					&&!myTravelRecordBean.getTravel_record_pic().equals("null")) {
				imageLoader.displayImage("https://www.app-host.example/pic/"
						+ myTravelRecordBean.getTravel_record_pic(),
						holder.recordPicImg);
			}
			holder.myRecordItemTitle.setText(myTravelRecordBean
					.getTravel_name());
			holder.myRecordItemTimeText.setText("出行时间："
					+ myTravelRecordBean.getTravel_period());
			// A zero price shows a fixed "¥0.00"; other prices go through
			// CurrencyUtil.formatDouble after a yuan sign.
			if (myTravelRecordBean.getTravel_price() != 0) {
				holder.myTravelPriceText.setText("¥"
						+ CurrencyUtil.formatDouble(myTravelRecordBean
								.getTravel_price()));
			} else {
				holder.myTravelPriceText.setText("¥0.00");
			}
			// A roommate that is null, empty or the text "null" shows the "not filled in" label
			// instead.
			if (myTravelRecordBean.getTravel_room_mate() != null
					&& !myTravelRecordBean.getTravel_room_mate().equals("")
					&& !myTravelRecordBean.getTravel_room_mate().equals("null")) {
				holder.myTravelRoommateText.setText("出行室友："
						+ myTravelRecordBean.getTravel_room_mate());
			} else {
				holder.myTravelRoommateText.setText("出行室友：未填写");
			}
			// Restores visibility, since this row may last have shown an activity record with
			// these fields hidden.
			holder.myTravelPriceText.setVisibility(View.VISIBLE);
			holder.myTravelRoommateText.setVisibility(View.VISIBLE);
			// 为了点击跳转，把每个按钮设置一个标示，显示判断条目是属于出行记录还是活动记录，再传递id进行网络请求
			holder.myRecordItemTitle.setTag(1);
			holder.recordPicImg.setTag(myTravelRecordBean);
		}
		return convertView;
	}

	/**
	 * Appends only to the activity list; since activity records come last, the new items go to the
	 * end of the combined list and no travel positions shift.
	 */
	public void addMyData(MyActivityRecordInfoBean activityRecordInfoBean) {
		// 为了保证下拉加载更多的数据原有列表里面添加数据
		MyActivityRecordList.add(activityRecordInfoBean);
	}

	/**
	 * Caches the row's child views; the price and roommate views are used only by travel rows.
	 */
	public class ViewHolder {
		public TextView myRecordItemTitle, myRecordItemTimeText,
				myTravelPriceText, myTravelRoommateText;

		public ImageView recordPicImg;

	}

}
