/*
 * Fills each cell of a second category-tag grid from a ChannelTagBean: a title, a description and
 * a picture-server image, with the tag id on the image and the tag name on the title. Unlike
 * GenreItemAdapter, the title coloring ignores list size and depends only on the position.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.ChannelTagBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 品类标签列表适配器（前两项标题着色）
 */
public class GenreItemTwoAdapter extends BaseAdapter {

	private Context context;
	private List<ChannelTagBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	public GenreItemTwoAdapter(Context context, List<ChannelTagBean> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.gridview_two_item, null);
			holder.genreNameText = (TextView) convertView.findViewById(R.id.genreNameText);
			// Captured once from the fresh layout, before any color is set, so the default branch
			// can restore it when a recycled cell moves past position 1.
			holder.defaultNameColors = holder.genreNameText.getTextColors();
			holder.genreContentText = (TextView) convertView.findViewById(R.id.genreContentText);
			holder.genreImgView = (ImageView) convertView.findViewById(R.id.genreImgView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ChannelTagBean channelTagBean = list.get(position);
		holder.genreNameText.setText(channelTagBean.getTag_title());
		holder.genreContentText.setText(channelTagBean.getDescribe());
		// The bean's relative image name is appended to the picture-server path.
		imageLoader.displayImage("https://www.shop.example/pic/" + channelTagBean.getMobile_image(), holder.genreImgView);
		// The id and name are kept as tags, so code holding a cell's views can tell which tag it
		// shows.
		holder.genreImgView.setTag(channelTagBean.getTag_id());
		holder.genreNameText.setTag(channelTagBean.getTag_name());
		// Only positions 0 and 1 set a color. Other positions use the layout's default color.
		switch (position) {
		case 0:
			holder.genreNameText.setTextColor(0xFF0DA5EB);
			break;
		case 1:
			holder.genreNameText.setTextColor(0xFFF45641);
			break;
		default:
			holder.genreNameText.setTextColor(holder.defaultNameColors);
			break;
		}
		
		return convertView;
	}

	public class ViewHolder {
		public TextView genreNameText;
		public ColorStateList defaultNameColors;
		public TextView genreContentText;
		public ImageView genreImgView;
	}
}
