/*
 * Lists top-up fare options as rows whose look follows each TelephoneFareBean's default-selected
 * flag. Each row's text shows the market and sale prices as whole numbers. The bound bean is
 * stored as the row layout's tag, so code holding that view can recover the fare with getTag.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.TelephoneFareBean;

import java.util.List;

public class TelephoneFareAdapter extends BaseAdapter {

	private Context context;
	private List<TelephoneFareBean> list;
	private LayoutInflater inflater;

	public TelephoneFareAdapter(Context context, List<TelephoneFareBean> list) {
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
			convertView = inflater.inflate(R.layout.telephonefare_item, null);
			viewHolder.telephoneFareItemLay = (LinearLayout) convertView.findViewById(R.id.telephoneFareItemLay);

			viewHolder.telephoneMktPriceText = (TextView) convertView.findViewById(R.id.telephoneMktPriceText);
			viewHolder.telephonePriceText = (TextView) convertView.findViewById(R.id.telephonePriceText);
			viewHolder.selectHintImg = (ImageView) convertView.findViewById(R.id.selectHintImg);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TelephoneFareBean telephoneFareBean = list.get(position);
		// Selected rows get the highlighted background, red text and a visible hint image. Others
		// get the plain background, grey text and a hidden hint image. Both branches set every
		// styled property, so a recycled row never keeps the previous row's selection look.
		if (telephoneFareBean.isDefaultSelect() == true) {
			viewHolder.telephoneFareItemLay.setBackgroundResource(R.drawable.card_order_way_btn);
			viewHolder.telephoneMktPriceText.setTextColor(0xffd9221d);
			viewHolder.telephonePriceText.setTextColor(0xffd9221d);
			viewHolder.selectHintImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.telephoneFareItemLay.setBackgroundResource(R.drawable.confirm_card_order);
			viewHolder.telephoneMktPriceText.setTextColor(0xff999999);
			viewHolder.telephonePriceText.setTextColor(0xff999999);
			viewHolder.selectHintImg.setVisibility(View.GONE);
		}

		// Casting to int drops the fraction instead of rounding, so a market price of 49.9 shows
		// as ¥49.
		viewHolder.telephoneMktPriceText.setText("¥" + (int) telephoneFareBean.getMktprice());
		// A zero price produces the same 0 text the general branch would, since (int) 0.0 is 0.
		if (telephoneFareBean.getPrice() != 0) {
			viewHolder.telephonePriceText.setText("售价：" + (int) telephoneFareBean.getPrice() + "关爱币");
		} else {
			viewHolder.telephonePriceText.setText("售价：0关爱币");
		}
		viewHolder.telephoneFareItemLay.setTag(telephoneFareBean);
		return convertView;
	}

	public class ViewHolder {
		public LinearLayout telephoneFareItemLay;
		public TextView telephoneMktPriceText;
		public TextView telephonePriceText;
		public ImageView selectHintImg;
	}

}
