/*
 * Shows best-selling goods in a grid, using the same list and image loader as YouGouHotListAdapter
 * but its own layout. The image view is tagged with the goods id and the name view with the tag
 * id, rather than with the whole bean.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.OperaGoodsBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;

import java.util.List;

/**
 * 热销商品格：与推荐列表同样的数据，图片带商品 id，名称带标签 id
 */
public class bestSellerAdapter extends YouGouHotListAdapter {

	public bestSellerAdapter(Activity activity, List<OperaGoodsBean> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bestseller_item, null);
		}
		// Goes through getItem because the parent's list field is private.
		OperaGoodsBean bean = (OperaGoodsBean) getItem(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.bestsellerImg);
		imageLoader.displayImage("https://www.shop.example/pic/" + bean.getMobileimage(), img);
		// These tags hold only ids, so click handlers must read them from these two views and
		// should not expect an OperaGoodsBean.
		img.setTag(bean.getGoods_id());
		TextView name = (TextView) convertView.findViewById(R.id.bestsellerNameText);
		name.setText(bean.getName());
		name.setTag(bean.getTag_id());
		((TextView) convertView.findViewById(R.id.bestsellerPriceText)).setText("¥" + CurrencyUtil.formatDouble(bean.getPrice()));
		return convertView;
	}
}
