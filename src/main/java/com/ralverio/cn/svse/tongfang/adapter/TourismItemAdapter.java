/*
 * Displays travel offers as cards with a cover image, title, description, price, sign-up count and
 * a status label. getView reads each TourismItemBean and loads the cover from the shop's picture
 * URL when the bean names one. It then styles the title, status label and an overlay layer from
 * the sign-up status code. addMyData appends to the same list instance the caller passed in, which
 * getCount and getView both read.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.TourismItemBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TourismItemAdapter extends BaseAdapter {
	private Context context;
	private List<TourismItemBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public TourismItemAdapter(Context context, List<TourismItemBean> list) {

		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tourism_item, null);
			viewHolder.tourismBgImgview = (ImageView) convertView.findViewById(R.id.tourismBgImgview);
			viewHolder.tourismTitleTextview = (TextView) convertView.findViewById(R.id.tourismTitleTextview);
			viewHolder.tourismStateTextview = (TextView) convertView.findViewById(R.id.tourismStateTextview);
			viewHolder.tourismContentTextview = (TextView) convertView.findViewById(R.id.tourismContentTextview);
			viewHolder.MongoliaLayerRay = (RelativeLayout) convertView.findViewById(R.id.MongoliaLayerRay);
			viewHolder.currentPriceText = (TextView) convertView.findViewById(R.id.currentPriceText);
			viewHolder.peopleNumberText = (TextView) convertView.findViewById(R.id.peopleNumberText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TourismItemBean tourismItemBean = list.get(position);
		// The cover loads only for a value that is non-null, non-empty and not the literal text
		// "null"; otherwise the image view is cleared.
		if (tourismItemBean.getTravel_face() != null && !tourismItemBean.getTravel_face().equals("")
				&& !tourismItemBean.getTravel_face().equals("null")) {
			imageLoader.displayImage("https://www.shop.example/pic/" + tourismItemBean.getTravel_face(),
					viewHolder.tourismBgImgview);
		} else {
			// Cancelling before clearing stops a load started for a recycled card's previous item
			// from landing on this card afterwards.
			imageLoader.cancelDisplayTask(viewHolder.tourismBgImgview);
			viewHolder.tourismBgImgview.setImageDrawable(null);
		}
		// A zero price shows fixed text with a space after the symbol ("¥ 0.00"). Other prices are
		// formatted by CurrencyUtil.formatDouble and placed directly after the symbol.
		if(tourismItemBean.getTravel_price()!=0){
			viewHolder.currentPriceText.setText("¥" + CurrencyUtil.formatDouble(tourismItemBean.getTravel_price()));
		}else{
			viewHolder.currentPriceText.setText("¥ 0.00");
		}
		
		// The member count is followed by a fixed sign-up suffix, so a count of 12 gives "12人报名".
		viewHolder.peopleNumberText.setText(tourismItemBean.getMemberCount() + "人报名");
		viewHolder.tourismTitleTextview.setText(tourismItemBean.getTravel_name());
		// Only codes 0, 1 and 2 are styled. Any other status leaves the title colour, label and
		// overlay as a recycled card last had them.
		switch (tourismItemBean.getSign_status()) {

		// The open and already-signed-up states share a dark title, red label text and a hidden
		// overlay.
		case 0:
			// 报名中
			viewHolder.tourismTitleTextview.setTextColor(0xff323232);
			viewHolder.tourismStateTextview.setText("报名中");
			viewHolder.tourismStateTextview.setTextColor(0xffff0000);
			viewHolder.MongoliaLayerRay.setVisibility(View.GONE);
			break;
		case 1:
			viewHolder.tourismTitleTextview.setTextColor(0xff323232);
			// 已报名
			viewHolder.tourismStateTextview.setText("已报名");
			viewHolder.tourismStateTextview.setTextColor(0xffff0000);
			viewHolder.MongoliaLayerRay.setVisibility(View.GONE);
			break;
		case 2:
			// 已结束
			viewHolder.tourismTitleTextview.setTextColor(0xff999999);
			viewHolder.tourismStateTextview.setText("已结束");
			viewHolder.tourismStateTextview.setTextColor(0xff999999);
			// An alpha of 100 out of 255 makes the overlay's background about 39% opaque before
			// the overlay is shown.
			viewHolder.MongoliaLayerRay.getBackground().setAlpha(100);
			viewHolder.MongoliaLayerRay.setVisibility(View.VISIBLE);
			break;

		}
		viewHolder.tourismContentTextview.setText(tourismItemBean.getTravel_content());
		// The bean is attached to the cover image view, so code holding that view can read the
		// item back with getTag.
		viewHolder.tourismBgImgview.setTag(tourismItemBean);
		return convertView;
	}

	/**
	 * Appends to the shared list without notifying anyone. The list view shows the new card only
	 * after notifyDataSetChanged is called.
	 */
	public void addMyData(TourismItemBean item) {
		this.list.add(item);
	}

	public class ViewHolder {
		public ImageView tourismBgImgview;
		public TextView tourismTitleTextview;
		public TextView tourismStateTextview;
		public TextView tourismContentTextview;
		public RelativeLayout MongoliaLayerRay;
		public TextView currentPriceText;
		public TextView peopleNumberText;
	}

}
