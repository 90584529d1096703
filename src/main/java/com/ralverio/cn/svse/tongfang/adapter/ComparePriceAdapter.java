/*
 * Fills each price-comparison row from a CompareInfoBean: a platform logo loaded through
 * ImageLoader, the platform name and the price. Rows reuse views through ViewHolder, and the whole
 * bean is left on the logo view as a tag.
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
import com.ralverio.cn.svse.tongfang.entity.CompareInfoBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 比价列表适配器
 */
public class ComparePriceAdapter extends BaseAdapter {

	private Context context;
	private List<CompareInfoBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public ComparePriceAdapter(Context context, List<CompareInfoBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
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
			convertView = inflater.inflate(R.layout.compareprice_item, null);
			holder.comparePriceItemImg = (ImageView) convertView.findViewById(R.id.comparePriceItemImg);
			holder.comparePriceItemText = (TextView) convertView.findViewById(R.id.comparePriceItemText);
			holder.comparePriceItemPriceText = (TextView) convertView.findViewById(R.id.comparePriceItemPriceText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CompareInfoBean compareInfoBean = list.get(position);
		// Empty and literal "null" values are skipped; then the image view is cleared.
		if (compareInfoBean.getPlatform_logo() != null && !"".equals(compareInfoBean.getPlatform_logo())
				&& !"null".equals(compareInfoBean.getPlatform_logo())) {
			imageLoader.displayImage("https://www.shop.example/pic/" + compareInfoBean.getPlatform_logo(), holder.comparePriceItemImg);
		} else {
			// Cancels any load started for an earlier row on this recycled view, so it cannot
			// later draw that row's logo over the cleared image.
			imageLoader.cancelDisplayTask(holder.comparePriceItemImg);
			holder.comparePriceItemImg.setImageDrawable(null);
		}
		holder.comparePriceItemText.setText(compareInfoBean.getCompare_platform());
		// A zero price is written directly. Other values go through CurrencyUtil.formatDouble, and
		// both follow a full-width yen sign and a tab.
		if (compareInfoBean.getCompare_price() == 0.00) {
			holder.comparePriceItemPriceText.setText("\uFFE5"+"\t0.00");
		} else {
			holder.comparePriceItemPriceText.setText("\uFFE5"+"\t" + CurrencyUtil.formatDouble(compareInfoBean.getCompare_price()));
		}
		
		// The tag is the whole bean rather than an id, so code holding the image view can read
		// every field of the row.
		holder.comparePriceItemImg.setTag(compareInfoBean);
		
		return convertView;
	}

	public class ViewHolder {
		public ImageView comparePriceItemImg;
		public TextView comparePriceItemText;
		public TextView comparePriceItemPriceText;
	}
}
