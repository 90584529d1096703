/*
 * Fills each category-tag cell from a ChannelTagBean: a title, a description and an image loaded
 * from a picture-server path, with the tag id and tag name left on the views as tags. The title
 * color depends on both the position and the list size. A six-item list cycles three colors twice;
 * any other size colors the first three positions and restores the layout's color elsewhere.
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
 * 品类标签列表适配器（标题颜色随位置和条目数变化）
 */
public class GenreItemAdapter extends BaseAdapter {

	private Context context;
	private List<ChannelTagBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	public GenreItemAdapter(Context context, List<ChannelTagBean> list) {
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
			convertView = inflater.inflate(R.layout.classification_item, null);
			holder.genreTitleText = (TextView) convertView.findViewById(R.id.genreTitleText);
			// Read before any setTextColor call, so this holds the layout's own colors, which the
			// default branch restores on recycled views.
			holder.defaultTitleColors = holder.genreTitleText.getTextColors();
			holder.abstractText = (TextView) convertView.findViewById(R.id.abstractText);
			holder.genreImg = (ImageView) convertView.findViewById(R.id.genreImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ChannelTagBean channelTagBean = list.get(position);
		holder.genreTitleText.setText(channelTagBean.getTag_title());
		holder.abstractText.setText(channelTagBean.getDescribe());
		// The bean's relative image name is appended to the picture-server path.
		imageLoader.displayImage("https://www.shop.example/pic/" + channelTagBean.getMobile_image(), holder.genreImg);
		// Tag id and tag name are kept on the views, so code holding a cell can identify its tag.
		holder.genreImg.setTag(channelTagBean.getTag_id());
		holder.genreTitleText.setTag(channelTagBean.getTag_name());
		// With exactly six items, positions 0-5 are all covered, so the default branch is never
		// reached and no title keeps the layout's color.
		if (list.size()==6) {
			switch (position) {
			// Positions 0 and 3 share one color, as do 1 and 4, and 2 and 5.
			case 0:
				holder.genreTitleText.setTextColor(0xFF8EC23E);
				break;
			case 1:
				holder.genreTitleText.setTextColor(0xFFE02D2E);
				break;
			case 2:
				holder.genreTitleText.setTextColor(0xFF4096F8);
				break;
			case 3:
				holder.genreTitleText.setTextColor(0xFF8EC23E);
				break;
			case 4:
				holder.genreTitleText.setTextColor(0xFFE02D2E);
				break;
			case 5:
				holder.genreTitleText.setTextColor(0xFF4096F8);
				break;
			default:
				break;
			}
		} else {
			// For other sizes only positions 0-2 are colored. Later positions use the layout's
			// default title color.
			switch (position) {
			case 0:
				holder.genreTitleText.setTextColor(0xFF17A795);
				break;
			case 1:
				holder.genreTitleText.setTextColor(0xFFED36A7);
				break;
			case 2:
				holder.genreTitleText.setTextColor(0xFF7A4EDD);
				break;

			default:
				holder.genreTitleText.setTextColor(holder.defaultTitleColors);
				break;
			}
		}
		
		
		return convertView;
	}

	public class ViewHolder {
		public TextView genreTitleText;
		public ColorStateList defaultTitleColors;
		public TextView abstractText;
		public ImageView genreImg;
	}
}
