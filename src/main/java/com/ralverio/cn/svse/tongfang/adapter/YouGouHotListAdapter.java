/*
 * Lists recommended goods, each row showing an image, a name and a price prefixed by ¥ and
 * formatted by CurrencyUtil. The context and the shared ImageLoader are protected so
 * bestSellerAdapter can reuse them with its own layout. The list stays private and is reached
 * through getItem.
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
import com.ralverio.cn.svse.tongfang.entity.OperaGoodsBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;

import java.util.List;

/**
 * 首页推荐商品列表：图片、名称、价格，图片带着它的 OperaGoodsBean
 */
public class YouGouHotListAdapter extends BaseAdapter {
	protected Context context;
	private List<OperaGoodsBean> list;
	/**
	 * ImageLoader.getInstance returns the library's shared loader, which must already be
	 * configured before displayImage is called.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public YouGouHotListAdapter(Context context, List<OperaGoodsBean> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.yougou_hot_item, null);
		}
		OperaGoodsBean bean = list.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.yougouHotImgview);
		imageLoader.displayImage("https://www.shop.example/pic/" + bean.getMobileimage(), img);
		// The tag is the whole OperaGoodsBean, unlike bestSellerAdapter, which tags only the goods
		// id.
		img.setTag(bean);
		((TextView) convertView.findViewById(R.id.yougouHotNameText)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.yougouHotPriceText)).setText("¥" + CurrencyUtil.formatDouble(bean.getPrice()));
		return convertView;
	}
}
