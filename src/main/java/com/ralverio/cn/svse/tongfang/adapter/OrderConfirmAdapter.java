/*
 * Feeds a list of cart entries into order-confirmation rows, each showing the name, a "¥" price,
 * the quantity, a remote image or a placeholder, and the spec pairs joined into one line. Rows are
 * recycled through a ViewHolder kept in each row's tag, so getView must rewrite every field it
 * shows.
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
import com.ralverio.cn.svse.tongfang.entity.ShoppingCarBean;
import com.ralverio.cn.svse.tongfang.entity.ShoppingCartSpecBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmAdapter extends BaseAdapter {
	private Context context;
	private List<ShoppingCarBean> list = new ArrayList<ShoppingCarBean>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public OrderConfirmAdapter(Context context, List<ShoppingCarBean> list) {
		this.context = context;
		// The caller's list replaces the empty default and is kept by reference; it must not be
		// null, since getCount calls size on it.
		this.list = list;
		inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
		// Only a fresh row inflates goods_item and looks up its views; a recycled row takes the
		// holder stored in its tag and skips the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goods_item, null);
			holder.orderGoodsName = (TextView) convertView.findViewById(R.id.orderGoodsName);
			holder.orderGoodsImg = (ImageView) convertView.findViewById(R.id.orderGoodsImg);
			holder.orderSpecText =(TextView) convertView.findViewById(R.id.orderSpecText);
			holder.orderPriceText = (TextView)convertView.findViewById(R.id.orderPriceText);
			holder.orderGoodsNubText =(TextView)convertView.findViewById(R.id.orderGoodsNubText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShoppingCarBean shoppingCarBean = list.get(position);
		
		holder.orderGoodsName.setText(shoppingCarBean.getName());
		holder.orderPriceText.setText("¥"+CurrencyUtil.formatDouble(shoppingCarBean.getPrice()));
		holder.orderGoodsNubText.setText("x "+shoppingCarBean.getNum());
		
		// Without an image name the cart_load placeholder is set explicitly, so a recycled row
		// does not keep the previous item's picture.
		if(shoppingCarBean.getImage_default()!=null){
			imageLoader.displayImage("https://www.shop.example/pic/"+shoppingCarBean.getImage_default(), holder.orderGoodsImg);
		}else{
			holder.orderGoodsImg.setImageResource(R.drawable.cart_load);
		}
		
		// Each spec adds name, a colon, value and a tab, so specs color/red and size/L give
		// "color:red\tsize:L\t". A null spec list leaves the text empty, which still clears specs
		// left on a recycled row.
		String Spec = "";
		if(shoppingCarBean.getSpecList()!=null){
			for(int i=0;i<shoppingCarBean.getSpecList().size();i++){
				Spec=Spec+shoppingCarBean.getSpecList().get(i).getName()+":"+shoppingCarBean.getSpecList().get(i).getValue()+"	";
			}
		}
		holder.orderSpecText.setText(Spec);

		return convertView;
	}
	public class ViewHolder{
		public ImageView orderGoodsImg;
		public TextView orderGoodsName;
		public TextView orderSpecText;
		public TextView orderPriceText;
		public TextView orderGoodsNubText;
	}
}
