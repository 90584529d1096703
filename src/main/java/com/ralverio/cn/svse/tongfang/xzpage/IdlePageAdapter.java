/*
 * Feeds a list of idle-item beans to a list view, one row per bean in list order. getView reuses a
 * recycled row when it is given one, otherwise it inflates xzlistview_item. It then fills the
 * picture, title, price, description, province, city, region and a formatted time from the bean at
 * that position. The adapter holds the caller's list itself, not a copy, and reads it again on
 * each call.
 */
package com.ralverio.cn.svse.tongfang.xzpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.idle.IdleDataResultBean;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.LongtoDateUtils;

import java.util.List;

/**
 * 闲置物品列表的适配器
 */
public class IdlePageAdapter extends BaseAdapter {
	private Context mContext; // 上下文对象
	private List<IdleDataResultBean> xzResultdBeanList; // 数据结果集合
	private LayoutInflater inflater; // 布局转换气

	private ImageLoader imageLoader; // 加载图片框架

	/**
	 * 构造函数
	 */
	public IdlePageAdapter(Context context, List<IdleDataResultBean> list) {
		super();
		this.mContext = context;
		this.xzResultdBeanList = list;
		this.inflater = LayoutInflater.from(mContext);
		this.imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return xzResultdBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return xzResultdBeanList.get(position);
	}

	/**
	 * Every row reports id 0, so only the position tells rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already holds the row layout and is refilled below. A new one, with no
		// parent, is inflated only when none is offered.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xzlistview_item, null);
		}
		// 闲置图片
		ImageView im_picture_view = (ImageView) convertView
				.findViewById(R.id.im_picture_view);
		// 商品名称
		TextView goods_name_views = (TextView) convertView
				.findViewById(R.id.goods_name_views);
		// 商品价格
		TextView goods_price_views = (TextView) convertView
				.findViewById(R.id.goods_price_views);
		// 商品介绍
		TextView description = (TextView) convertView
				.findViewById(R.id.description);
		// 省
		TextView tv_province_views = (TextView) convertView
				.findViewById(R.id.tv_province_views);
		// 市
		TextView tv_city_view = (TextView) convertView
				.findViewById(R.id.tv_city_view);
		// 区县
		TextView tv_region_view = (TextView) convertView
				.findViewById(R.id.tv_region_view);
		// 时间
		TextView tv_time_views = (TextView) convertView
				.findViewById(R.id.tv_time_views);
		imageLoader.DisplayImage(xzResultdBeanList.get(position)
				.getPic_default(), im_picture_view); // 显示闲置默认图片
		goods_name_views.setText(xzResultdBeanList.get(position).getTitle()); // 显示闲置的名称
		// A price of exactly 0 shows the negotiable label. Any other value is shown with the yuan
		// suffix, e.g. 35 becomes "35元".
		if (xzResultdBeanList.get(position).getPrice() == 0) { // 显示价格,如果是0的显示面议
			goods_price_views.setText("面议");
		} else {
			goods_price_views.setText(xzResultdBeanList.get(position).getPrice()
					+ "元");
		}
		description.setText(xzResultdBeanList.get(position).getDescription()); // 显示闲置的内容介绍
		tv_province_views.setText(xzResultdBeanList.get(position)
				.getProvince_name()); // 显示省份
		tv_city_view.setText(xzResultdBeanList.get(position).getCity_name()); // 显示市
		tv_region_view.setText(xzResultdBeanList.get(position).getRegion_name()); // 显示区县

		// The time is turned into text and parsed back as a long, so this works whatever numeric
		// type the getter returns, e.g. 1500 becomes "1500" and then 1500L. Non-numeric text
		// throws NumberFormatException.
		String data_timetime = LongtoDateUtils.longToDate(Long
				.parseLong(String.valueOf(xzResultdBeanList.get(position)
						.getData_time()))); // 将结果集合的时间长整型转化为 年月日时分秒
		tv_time_views.setText(data_timetime + "");

		return convertView;
	}
}
