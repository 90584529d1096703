/*
 * A list adapter of the same shape as the idle-item adapter, but over XzResultsBean. Each row
 * shows the picture, title, price, province, city, region and time from the bean at its position,
 * and a recycled row is reused when one is given. No description is bound, and the time is shown
 * as the bean's raw value rather than as a formatted date.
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
import com.ralverio.cn.svse.tongfang.bean.xzwp.XzResultsBean;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;

import java.util.List;

/**
 * 闲置物品列表的适配器
 */
public class XzPageAdapter extends BaseAdapter {
	private Context mContext; // 上下文对象
	private List<XzResultsBean> xzResultdBeanList; // 数据结果集合
	private LayoutInflater inflater; // 布局转换气

	private ImageLoader imageLoader; // 加载图片框架

	/**
	 * 构造函数
	 */
	public XzPageAdapter(Context context, List<XzResultsBean> list) {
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

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XzResultsBean xzResultsBean = xzResultdBeanList.get(position);
		// Only a missing view is inflated. A recycled one keeps its layout, and every field below
		// is overwritten, so no text from the old row survives.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xzlistview_item, null);
		}
		ImageView im_picture_view = (ImageView) convertView
				.findViewById(R.id.im_picture_view);
		TextView goods_name_views = (TextView) convertView
				.findViewById(R.id.goods_name_views);

		TextView goods_price_views = (TextView) convertView
				.findViewById(R.id.goods_price_views);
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
				.getPic_default(), im_picture_view);
		goods_name_views.setText(xzResultdBeanList.get(position).getTitle());
		// A zero price shows the negotiable label instead of a number. Otherwise the value gets
		// the yuan suffix, e.g. 120 shows "120元".
		if (xzResultdBeanList.get(position).getPrice() == 0) {
			goods_price_views.setText("面议");
		} else {
			goods_price_views.setText(xzResultdBeanList.get(position).getPrice()
					+ "元");
		}
		tv_province_views.setText(xzResultdBeanList.get(position)
				.getProvince_name());
		tv_city_view.setText(xzResultdBeanList.get(position).getCity_name());
		tv_region_view.setText(xzResultdBeanList.get(position).getRegion_name());

		System.out.println("=="+ xzResultdBeanList.get(position).getData_time());

		// Appending an empty string turns the time value into its plain text form, with no date
		// formatting. The line above prints the same value to standard output.
		tv_time_views.setText(xzResultdBeanList.get(position).getData_time() + "");
		return convertView;
	}
}
