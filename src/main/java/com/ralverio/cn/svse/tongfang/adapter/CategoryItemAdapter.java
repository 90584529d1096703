/*
 * Fills each row of a goods list from a ChanneGoodBean: name, description, current price and
 * struck-through market price, sold count, image, sold-out overlay and a time banner. The banner
 * compares the bean's start and end times with serverTime, and the caller can replace serverTime
 * through timeChange, which redraws every row. Rows reuse views through ViewHolder, so getView
 * resets every view whose state an earlier item may have changed. The list is shared with the
 * caller, and addMyData and clearData change it in place.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.ChanneGoodBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;
import com.ralverio.cn.svse.tongfang.view.TaskDowntimer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 品类列表适配器
 */
public class CategoryItemAdapter extends BaseAdapter {

	/**
	 * These fields are shared by all rows and overwritten on every countdown row. They only carry
	 * the results of the countdown math into the TaskDowntimer setters.
	 */
	private int Day, Hour, Minute, Second = 0;// 倒计时天 时 分 秒

	private Context context;
	private List<ChanneGoodBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Current server time, in the same units as the beans' start and end times. Every banner is
	 * measured against it.
	 */
	private long serverTime;

	public CategoryItemAdapter(Context context, List<ChanneGoodBean> list, long serverTime) {
		this.context = context;
		this.list = list;
		this.serverTime = serverTime;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Appends without calling notifyDataSetChanged, so the new row appears only after the caller
	 * notifies or calls timeChange.
	 */
	public void addMyData(ChanneGoodBean goodsBean) {
		list.add(goodsBean);
	}
	
	/**
	 * Redrawing all rows recomputes each row's banner against the new time.
	 */
	public void timeChange(long timer) {
		this.serverTime = timer;
		this.notifyDataSetChanged();
	};
	
	public void clearData() {
		if (list != null) {
			list.clear();
			this.notifyDataSetChanged();
		}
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
		
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.category_item, null);
			holder.goodsImg = (ImageView) convertView.findViewById(R.id.goodsImg);
			holder.itemLineImg = (ImageView) convertView.findViewById(R.id.itemLineImg);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holder.goodsContentText = (TextView) convertView.findViewById(R.id.goodsContentText);
			holder.rulingPriceText = (TextView) convertView.findViewById(R.id.rulingPriceText);
			holder.costPriceText = (TextView) convertView.findViewById(R.id.costPriceText);
			// Set once when the view is created, so recycled views keep the strike-through.
			holder.costPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.taskDowntimer = (TaskDowntimer) convertView.findViewById(R.id.TaskDowntimer);
			holder.timeDownRay = (RelativeLayout) convertView.findViewById(R.id.timeDownRay);
			holder.TasktimerImg = (ImageView) convertView.findViewById(R.id.TasktimerImg);
			holder.TasktimerTextview = (TextView) convertView.findViewById(R.id.TasktimerTextview);
			holder.sellOutRay = (RelativeLayout) convertView.findViewById(R.id.sellOutRay);
			holder.presellImg = (ImageView) convertView.findViewById(R.id.presellImg);
			holder.qtyTextview = (TextView) convertView.findViewById(R.id.qtyTextview);
			// Placeholder shown until the first image load on this new view.
			holder.goodsImg.setImageResource(R.drawable.category_load_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// The divider is hidden only above the first row. Both branches are needed because a
		// recycled view may last have shown row 0.
		if (position == 0) {
			holder.itemLineImg.setVisibility(View.GONE);
		} else {
			holder.itemLineImg.setVisibility(View.VISIBLE);
		}
		
		
		
		
		ChanneGoodBean channeGoodBean = list.get(position);
		holder.goodsName.setText(channeGoodBean.getName());
		holder.goodsContentText.setText(channeGoodBean.getMeta_description());
		// A zero price is written directly as 0.00; any other value goes through
		// CurrencyUtil.formatDouble.
		if (channeGoodBean.getPrice() == 0.00) {
			holder.rulingPriceText.setText("\u00A5" + "0.00");
		} else {
			holder.rulingPriceText.setText("\u00A5" + CurrencyUtil.formatDouble(channeGoodBean.getPrice()));
		}
		
		if (channeGoodBean.getMktprice() == 0.00) {
			holder.costPriceText.setText("\u00A5" + "0.00");
		} else {
			holder.costPriceText.setText("\u00A5" + CurrencyUtil.formatDouble(channeGoodBean.getMktprice()));
		}
		holder.qtyTextview.setText(channeGoodBean.getSold_count() + "\u4EF6\u5DF2\u552E");
		if (channeGoodBean.getMobileimage() != null) {
			imageLoader.displayImage("https://www.shop.example/pic/" + channeGoodBean.getMobileimage(), holder.goodsImg);
		} else {
			holder.goodsImg.setImageResource(R.drawable.category_load_icon);
		}
		
		
		// Only "1" shows the overlay, and a null flag throws NullPointerException. The overlay can
		// be hidden again below when the activity has ended.
		if (channeGoodBean.getSold_out().equals("1")) {
			// Alpha is on a 0-255 scale, so 125 makes the background roughly half transparent.
			holder.sellOutRay.getBackground().setAlpha(125);
			holder.sellOutRay.setVisibility(View.VISIBLE);
		} else {
			holder.sellOutRay.setVisibility(View.GONE);
		}
		
		if (channeGoodBean.getIs_presell().equals("1")) {
			holder.presellImg.setVisibility(View.GONE);// 预售图标不显示
		} else {
			holder.presellImg.setVisibility(View.GONE);// 预售图标不显示
		}
		
		// Order of checks: a start time of 0 hides the banner, and a future start shows the start
		// date with no countdown. Otherwise an end time of 0 hides the banner, and the last case
		// either counts down to the end or shows the ended state.
		if (channeGoodBean.getStart_time() == 0) {
			holder.timeDownRay.setVisibility(View.GONE);
		} else if (channeGoodBean.getStart_time()-serverTime > 0) {
			holder.timeDownRay.setVisibility(View.VISIBLE);
			holder.taskDowntimer.setVisibility(View.GONE);
			holder.TasktimerImg.setImageResource(R.drawable.time_down_light);
			holder.TasktimerTextview.setTextColor(0xFFFF4700);
			
			// Expects a year at indexes 0-3, a month at 5-6 and a day from index 8 onward. A
			// shorter string throws StringIndexOutOfBoundsException.
			String date = DateFormat.UnixDate(channeGoodBean.getStart_time() + "");
			holder.TasktimerTextview.setText("活动开始时间：" + date.substring(0, 4) + "年" 
					+ date.substring(5, 7) + "月" + date.subSequence(8, date.length()) + "日");
		} else if (channeGoodBean.getEnd_time() == 0) {
			holder.timeDownRay.setVisibility(View.GONE);
		} else {
			holder.timeDownRay.setVisibility(View.VISIBLE);
			// The divisions below treat this difference as seconds.
			Long time = channeGoodBean.getEnd_time() - serverTime;
			if (time > 0) {
				holder.taskDowntimer.setVisibility(View.VISIBLE);
				holder.TasktimerImg.setImageResource(R.drawable.time_down_light);
				holder.TasktimerTextview.setTextColor(0xFFFF4700);
				// Example: time 90061 gives Day 1, timehh 3661 and Hour 1; 90061 % 3600 is 61, so
				// Minute is 1 and Second is 1. The zero-padded text parses back to the same
				// number, so each field is the plain quotient.
				Day = Integer.parseInt (((time/3600/24)>9) ? ((time/3600/24)+"") : ("0"+time/3600/24));
				Long timehh = time-((Day)*3600*24);
				Hour = Integer.parseInt (((timehh/3600)>9) ? ((timehh/3600)+"") : ("0"+timehh/3600));
				Minute = Integer.parseInt (((time%3600/60)>9) ? ((time%3600/60)+"") : ("0"+time%3600/60));
				Second = Integer.parseInt (((time%3600%60)>9) ? ((time%3600%60)+"") : ("0"+time%3600%60));
				
				holder.taskDowntimer.setDay(Day);
				holder.taskDowntimer.setHour(Hour);
				holder.taskDowntimer.setMinute(Minute);
				holder.taskDowntimer.setSecond(Second);
				// Called only after all four setters have been given the new values.
				holder.taskDowntimer.run();
				holder.TasktimerTextview.setText("团购倒计时");
			} else {
				holder.taskDowntimer.setVisibility(View.GONE);
				holder.TasktimerImg.setImageResource(R.drawable.time_down_grey);
				holder.TasktimerTextview.setTextColor(0xFF585858);
				holder.TasktimerTextview.setText("活动已结束");
				// This runs after the sold-out check, so an ended activity never shows the
				// overlay, even when sold out.
				holder.sellOutRay.setVisibility(View.GONE);//取消售罄
			}
		}
		
		
		// The goods id and tag id are kept as view tags for code that holds this row's views.
		holder.goodsImg.setTag(channeGoodBean.getGoods_id());
		holder.goodsName.setTag(channeGoodBean.getTag_id());
		
		
		return convertView;
	}

	public class ViewHolder {
		public ImageView goodsImg;			//商品图
		public ImageView itemLineImg;		//修饰
		public TextView goodsName;			//商品名
		public TextView goodsContentText;	//商品描述
		public TextView rulingPriceText;	//商品价格
		public TextView costPriceText;		//商品市场价
		public TaskDowntimer taskDowntimer;	//倒计时器
		public RelativeLayout timeDownRay;
		public ImageView TasktimerImg;
		public TextView TasktimerTextview;
		public RelativeLayout sellOutRay;	//售罄阴影
		public ImageView presellImg;		//预售图标
		public TextView qtyTextview;		//已售商品数量
	}
}
