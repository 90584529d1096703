/*
 * Works the same as GenreItemImgAdapter, but inflates genre_img_two_item and uses
 * classificationTwoImg as the image, giving the larger tiles for the first two categories.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.ChannelTagBean;

import java.util.List;

/**
 * 前两个品类的大图格
 */
public class GenreItemImgTwoAdapter extends GenreItemImgAdapter {

	public GenreItemImgTwoAdapter(Context context, List<ChannelTagBean> list) {
		super(context, list, R.layout.genre_img_two_item, R.id.classificationTwoImg);
	}
}
