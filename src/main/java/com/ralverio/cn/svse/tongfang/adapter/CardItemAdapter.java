/*
 * Shows card products as rows of image, title, price and market value, drawing from one of two
 * lists chosen by Type: 0 uses the CardItemBean list and 1 the TrafficItemBean list. getCount,
 * getItem and getView all branch on Type the same way, so any other value gives zero rows and null
 * items. The add methods append to the lists the caller passed in.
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
import com.ralverio.cn.svse.tongfang.entity.CardItemBean;
import com.ralverio.cn.svse.tongfang.entity.TrafficItemBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CardItemAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Fixed at construction; every read switches on it.
	 */
	private int Type;//0表示：关爱通  1表示交通卡
	/**
	 * The lists are stored by reference, so the caller and this adapter share the same list
	 * objects.
	 */
	private List<CardItemBean> list;
	private List<TrafficItemBean> TrafficList;
	private Context context;
	
	public CardItemAdapter(Context context,int Type,List<CardItemBean> list,List<TrafficItemBean> TrafficList){
		this.context = context;
		this.Type = Type;
		this.list = list;
		this.TrafficList = TrafficList;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		imageLoader = ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		int count = 0;
		if(Type == 0){
			count = list.size();
		}else if(Type == 1){
			count = TrafficList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if(Type == 0){
			return list.get(position);
		}else if(Type == 1){
			return TrafficList.get(position);
		}else{
			return null;
		}
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate and look up the views only once, then reuse them through the ViewHolder tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.card_item, null);
			viewHolder.cardBgImgview = (ImageView)convertView.findViewById(R.id.cardBgImgview);
			viewHolder.cardItemPriceTextview = (TextView)convertView.findViewById(R.id.cardItemPriceTextview);
			viewHolder.cardItemTitleTextview = (TextView)convertView.findViewById(R.id.cardItemTitleTextview);
			viewHolder.cardItemMktpriceTextview = (TextView)convertView.findViewById(R.id.cardItemMktpriceTextview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		switch (Type) {
		case 0:
			CardItemBean cardItemBean = list.get(position);
			
			// The image loads only when its name is non-null, non-empty and not the text "null";
			// the name is appended to a fixed base path. Otherwise any pending load for this
			// recycled view is cancelled and the image cleared, so an earlier row's picture cannot
			// appear.
			if(cardItemBean.getMobileimage() != null&&!cardItemBean.getMobileimage().equals("")&&!cardItemBean.getMobileimage().equals("null")){
				imageLoader.displayImage("https://www.shop.example/pic/"+cardItemBean.getMobileimage(), viewHolder.cardBgImgview);
			}else{
				imageLoader.cancelDisplayTask(viewHolder.cardBgImgview);
				viewHolder.cardBgImgview.setImageDrawable(null);
			}
			// A zero price is printed as a literal 0 with the suffix; other prices are formatted
			// by CurrencyUtil.formatDouble.
			if(cardItemBean.getPrice() == 0){
				viewHolder.cardItemPriceTextview.setText("0关爱币");
			}else{
				viewHolder.cardItemPriceTextview.setText(CurrencyUtil.formatDouble(cardItemBean.getPrice()) + "关爱币");
			}
			viewHolder.cardItemTitleTextview.setText(cardItemBean.getName());
			if(cardItemBean.getMktprice() == 0){
				viewHolder.cardItemMktpriceTextview.setText("价值¥ 0");
			}else{
				viewHolder.cardItemMktpriceTextview.setText("价值¥ " + CurrencyUtil.formatDouble(cardItemBean.getMktprice()));
			}
			
			// The row's bean rides on the image view, so code holding the view can get it back
			// with getTag.
			viewHolder.cardBgImgview.setTag(cardItemBean);//使用Tag把实体类绑定在cardBgImgview上
			
			break;
			
		// Same steps as case 0, but reading the traffic list.
		case 1:
			TrafficItemBean trafficItemBean = TrafficList.get(position);

			if(trafficItemBean.getMobileimage() != null&&!trafficItemBean.getMobileimage().equals("")&&!trafficItemBean.getMobileimage().equals("null")){
				imageLoader.displayImage("https://www.shop.example/pic/"+trafficItemBean.getMobileimage(),viewHolder.cardBgImgview);
			}else{
				imageLoader.cancelDisplayTask(viewHolder.cardBgImgview);
				viewHolder.cardBgImgview.setImageDrawable(null);
			}
			if(trafficItemBean.getPrice() == 0){
				viewHolder.cardItemPriceTextview.setText("0关爱币");
			}else{
				viewHolder.cardItemPriceTextview.setText(CurrencyUtil.formatDouble(trafficItemBean.getPrice()) + "关爱币");
			}
			viewHolder.cardItemTitleTextview.setText(trafficItemBean.getName());
			if(trafficItemBean.getMktprice() == 0){
				viewHolder.cardItemMktpriceTextview.setText("价值¥ 0");
			}else{
				viewHolder.cardItemMktpriceTextview.setText("价值¥ " + CurrencyUtil.formatDouble(trafficItemBean.getMktprice()));
			}
			
			viewHolder.cardBgImgview.setTag(trafficItemBean);//使用Tag把实体类绑定在cardBgImgview上
			break;
		}
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView cardBgImgview;
		public TextView cardItemPriceTextview;
		public TextView cardItemTitleTextview;
		public TextView cardItemMktpriceTextview;
	}
	
	/**
	 * Appends without notifying, so call notifyDataSetChanged afterwards. The row shows only when
	 * Type is 0.
	 */
	public void addMyData(CardItemBean cradItemBean){
		list.add(cradItemBean);
	}
	/**
	 * Appends without notifying, so call notifyDataSetChanged afterwards. The row shows only when
	 * Type is 1.
	 */
	public void addData(TrafficItemBean trafficItemBean){
		TrafficList.add(trafficItemBean);
	}
}
