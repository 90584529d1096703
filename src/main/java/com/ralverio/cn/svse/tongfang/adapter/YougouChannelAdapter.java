/*
 * Shows home-page channel tiles, each with an image, title, description and an unread-goods badge.
 * Badge counts arrive later through TagCount, which stores the list and refreshes, so rows first
 * draw with no badge. Each view carries one key for click handling: the image holds the tag id,
 * the title the tag name and the description the type id.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.ChannelTagBean;
import com.ralverio.cn.svse.tongfang.entity.TagUnreadCountBean;

import java.util.List;

/**
 * 首页频道格：图片、标题、描述和未读商品数；
 * 图片带标签 id，标题带标签名，描述带频道类型，供点击时读取
 */
public class YougouChannelAdapter extends BaseAdapter {
	private Context context;
	private List<ChannelTagBean> list;
	private List<TagUnreadCountBean> countList;

	public YougouChannelAdapter(Context context, List<ChannelTagBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 各标签的未读数到达后刷新角标
	 */
	public void TagCount(List<TagUnreadCountBean> countList) {
		// Replaces any earlier counts. Passing null hides every badge again, because getView then
		// treats all counts as zero.
		this.countList = countList;
		notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yougou_channel_item, null);
		}
		ChannelTagBean bean = list.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.ygChannelImgview);
		ImageLoader.getInstance().displayImage("https://www.shop.example/pic/" + bean.getMobile_image(), img);
		img.setTag(bean.getTag_id());
		TextView title = (TextView) convertView.findViewById(R.id.ygChannelTitleText);
		title.setText(bean.getTag_title());
		title.setTag(bean.getTag_name());
		TextView content = (TextView) convertView.findViewById(R.id.ygChannelContentText);
		content.setText(bean.getDescribe());
		content.setTag(bean.getType_id());
		// The count stays zero when no entry matches, and if several entries share the tag id, the
		// last one wins. For example, with counts [{tag 3, count 2}], a tile with tag 3 shows 2
		// and a tile with tag 5 shows no badge.
		int count = 0;
		if (countList != null) {
			for (TagUnreadCountBean countBean : countList) {
				if (countBean != null && countBean.getTag_id() == bean.getTag_id()) {
					count = countBean.getCount();
				}
			}
		}
		TextView countText = (TextView) convertView.findViewById(R.id.ygChannelCountText);
		countText.setText(String.valueOf(count));
		countText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
