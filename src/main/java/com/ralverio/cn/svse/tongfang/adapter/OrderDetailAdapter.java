/*
 * Binds order-detail line items to rows of order_detail_item, showing an image or placeholder, the
 * name, the price, the quantity and a spec line parsed from each item's JSON addon string. Views
 * are cached in a ViewHolder stored as the row's tag. Besides text, three of the views carry the
 * item's goods id, tag id and valid flag as view tags, so code that holds the row can read them
 * back.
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
import com.ralverio.cn.svse.tongfang.entity.ODetailOrderItemBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Dw:订单详情activity适配器
 */

public class OrderDetailAdapter extends BaseAdapter {

	/**
	 * Set by reference in the constructor and must be non-null, because getCount and getView read
	 * it directly.
	 */
	private List<ODetailOrderItemBean> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public OrderDetailAdapter(Context context, List<ODetailOrderItemBean> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row inflates the layout and caches its five views in a new holder; a recycled
		// row reuses the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_detail_item, null);
			holder.orderGoodsImg = (ImageView) convertView.findViewById(R.id.orderGoodsImg);
			holder.orderGoodsName = (TextView) convertView.findViewById(R.id.orderGoodsName);
			holder.orderGoodsSpecText = (TextView) convertView.findViewById(R.id.orderGoodsSpecText);
			holder.orderPriceText = (TextView) convertView.findViewById(R.id.orderPriceText);
			holder.orderGoodsNubText = (TextView) convertView.findViewById(R.id.orderGoodsNubText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ODetailOrderItemBean orderItemBean = list.get(position);
		// Falls back to the bestseller_load drawable when there is no image name, so a recycled
		// row does not show a stale image.
		if (orderItemBean.getImage() != null) {
			imageLoader.displayImage("https://www.shop.example/pic/"+ orderItemBean.getImage(), holder.orderGoodsImg);
		} else {
			holder.orderGoodsImg.setImageResource(R.drawable.bestseller_load);
		}

		holder.orderGoodsName.setText(orderItemBean.getName());
		holder.orderPriceText.setText("¥"				+ CurrencyUtil.formatDouble( orderItemBean.getPrice()));
		
		// The quantity is shown as "x", a tab and the number, so a count of 3 gives "x\t3".
		holder.orderGoodsNubText.setText("x	" + orderItemBean.getNum());
		// These tags are overwritten on every bind, so a recycled row always carries the ids of
		// the item at its current position.
		holder.orderGoodsImg.setTag(orderItemBean.getGoods_id());
		holder.orderGoodsName.setTag(orderItemBean.getTagId());
		holder.orderPriceText.setTag(orderItemBean.getValid_flag());
		// addon is a JSON array of objects with "name" and "value". For example,
		// [{"name":"size","value":"L"}] becomes "size:L\t". If parsing fails, the exception is
		// logged and the spec text is cleared.
		try {
			JSONArray jsonArray = new JSONArray( orderItemBean.getAddon());
			String Spec = "";
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Spec = Spec + jsonObject.getString("name") + ":"
						+ jsonObject.getString("value") + "	";
			}
			holder.orderGoodsSpecText.setText(Spec);
		} catch (JSONException e) {
			e.printStackTrace();
			holder.orderGoodsSpecText.setText("");
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView orderGoodsImg;
		public TextView orderGoodsName,orderGoodsSpecText;
		public TextView orderPriceText;
		public TextView orderGoodsNubText;
	}
}
