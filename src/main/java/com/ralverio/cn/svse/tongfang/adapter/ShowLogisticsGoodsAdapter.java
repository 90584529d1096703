/*
 * Renders each goods line of an order as a row with name, remote thumbnail, joined spec text,
 * formatted price and quantity. getView reads every field from the OrderItemGoodsBean at that
 * position and reuses inflated rows through the ViewHolder stored as the row's tag.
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
import com.ralverio.cn.svse.tongfang.entity.OrderItemGoodsBean;
import com.ralverio.cn.svse.tongfang.entity.ShoppingCartSpecBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowLogisticsGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is overwritten by the constructor argument, so it only exists until
     * construction finishes.
     */
    private List<OrderItemGoodsBean> list = new ArrayList<OrderItemGoodsBean>();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public ShowLogisticsGoodsAdapter(Context context, List<OrderItemGoodsBean> list) {
	this.context = context;
	this.list = list;
	this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	imageLoader = ImageLoader.getInstance();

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
	ViewHolder viewHolder;
	// A new row is inflated and its child views are looked up once. Recycled rows bring those
	// lookups along in their tag.
	if (convertView == null) {
	    viewHolder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.goods_item, null);
	    viewHolder.orderGoodsName = (TextView) convertView.findViewById(R.id.orderGoodsName);
	    viewHolder.orderGoodsImg = (ImageView) convertView.findViewById(R.id.orderGoodsImg);
	    viewHolder.orderSpecText = (TextView) convertView.findViewById(R.id.orderSpecText);
	    viewHolder.orderPriceText = (TextView) convertView.findViewById(R.id.orderPriceText);
	    viewHolder.orderGoodsNubText = (TextView) convertView.findViewById(R.id.orderGoodsNubText);

	    convertView.setTag(viewHolder);
	} else {
	    viewHolder = (ViewHolder) convertView.getTag();
	}

	OrderItemGoodsBean orderItemGoodsBean = list.get(position);
	viewHolder.orderGoodsName.setText(orderItemGoodsBean.getName());
	// Image names are relative and are appended to the shop's picture base URL. A null name shows
	// the local placeholder instead of starting a load.
	if (orderItemGoodsBean.getImage() != null) {
	    imageLoader
		    .displayImage("https://www.shop.example/pic/" + orderItemGoodsBean.getImage(), viewHolder.orderGoodsImg);
	} else {
	    viewHolder.orderGoodsImg.setImageResource(R.drawable.cart_load);
	}
	String Spec = "";
	// Each addon becomes name:value followed by a tab, so colour/red and size/L give
	// "colour:red\tsize:L\t". An empty addon list leaves the spec text blank.
	for (int i = 0; i < orderItemGoodsBean.getAddonList().size(); i++) {
	    Spec = Spec + orderItemGoodsBean.getAddonList().get(i).getName() + ":"
		    + orderItemGoodsBean.getAddonList().get(i).getValue() + "\t";
	}

	viewHolder.orderSpecText.setText(Spec);
	// The price goes through CurrencyUtil.formatDouble and gets a fixed currency suffix. The
	// quantity is shown as "x " plus the count, for example "x 3".
	viewHolder.orderPriceText.setText(CurrencyUtil.formatDouble(orderItemGoodsBean.getPrice()) + "元");
	viewHolder.orderGoodsNubText.setText("x " + orderItemGoodsBean.getNum());

	return convertView;
    }

    public class ViewHolder {
	public TextView orderGoodsName;
	public ImageView orderGoodsImg;
	public TextView orderSpecText;
	public TextView orderPriceText;
	public TextView orderGoodsNubText;
    }

}
