/*
 * Shows a row of card images, one per drawable resource id in the array, so the row count is the
 * array length and getItem returns that id boxed as an Integer. Each inflated view keeps its
 * ImageView in a ViewHolder tag, so the lookup happens once per view.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralverio.cn.svse.tongfang.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CardHorizontalAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context context;
	private int[] IconIDs;
	
	public CardHorizontalAdapter(Context context,int[] IconIDs){
		this.context = context;
		this.IconIDs = IconIDs;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}
	
	
	@Override
	public int getCount() {
		return IconIDs.length;
	}

	@Override
	public Object getItem(int position) {
		return IconIDs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.card_horizontal_item, null);
			viewHolder.cardBgImg = (ImageView)convertView.findViewById(R.id.cardBgImg);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Set on every bind so a recycled view never keeps the image of a previous position.
		viewHolder.cardBgImg.setImageResource(IconIDs[position]);
		return convertView;
	}
	
	
	public class ViewHolder{
		public ImageView cardBgImg;
	}
}
