/*
 * Shows category tags as an image-only grid. It reuses the list, count and getItem of
 * GenreItemAdapter and replaces only getView. The layout and ImageView ids are kept in fields, so
 * GenreItemImgTwoAdapter can use the same getView with a different layout.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.ChannelTagBean;

import java.util.List;

/**
 * 品类标签图片格：与 GenreItemAdapter 同样的数据，只显示图片，图片带着它的 ChannelTagBean
 */
public class GenreItemImgAdapter extends GenreItemAdapter {
	private Context context;
	private int layoutId, imgId;

	public GenreItemImgAdapter(Context context, List<ChannelTagBean> list) {
		this(context, list, R.layout.genre_img_item, R.id.classificationImg);
	}

	/**
	 * Lets subclasses choose the row layout and the ImageView id inside it; the public constructor
	 * passes genre_img_item and classificationImg.
	 */
	protected GenreItemImgAdapter(Context context, List<ChannelTagBean> list, int layoutId, int imgId) {
		super(context, list);
		this.context = context;
		this.layoutId = layoutId;
		this.imgId = imgId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
		}
		ChannelTagBean bean = (ChannelTagBean) getItem(position);
		ImageView img = (ImageView) convertView.findViewById(imgId);
		// The image URL is the fixed picture base followed by the bean's mobile_image path.
		ImageLoader.getInstance().displayImage("https://www.shop.example/pic/" + bean.getMobile_image(), img);
		// The tag holds the whole ChannelTagBean, so a click handler can read it from the view.
		img.setTag(bean);
		return convertView;
	}
}
