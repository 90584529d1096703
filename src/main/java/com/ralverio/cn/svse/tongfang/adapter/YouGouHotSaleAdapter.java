/*
 * Fills a hot-sale list with goods tiles showing image, name and price. The constructor makes sure
 * the shared ImageLoader singleton is initialised and builds one set of display options that every
 * tile reuses. getView then loads each ChanneGoodBean's mobile image and stores its goods id and
 * tag id on the tile's views.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.ChanneGoodBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class YouGouHotSaleAdapter extends BaseAdapter {
	private Context context;
	private List<ChanneGoodBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	public YouGouHotSaleAdapter(Context context, List<ChanneGoodBean> list) {

		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// The singleton is initialised with the default configuration only if nothing has
		// initialised it yet, so the adapter still works when it is the first to use the loader.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory
		// but dropping alpha. Images are kept in the disc cache but not in the memory cache.
		options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisc(true).build();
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.yougou_item_hotsale, null);
			viewHolder.hotsaleItemTitleNameText = (TextView) convertView.findViewById(R.id.hotsaleItemTitleNameText);
			viewHolder.hotsaleItemPriceText = (TextView) convertView.findViewById(R.id.hotsaleItemPriceText);
			viewHolder.hotsaleItemImgView = (ImageView) convertView.findViewById(R.id.hotsaleItemImgView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChanneGoodBean bean = list.get(position);
		if (bean.getMobileimage() != null ) {
			imageLoader.displayImage("https://www.shop.example/pic/"
					+ bean.getMobileimage(), viewHolder.hotsaleItemImgView, options);
		} else {
			// With no image name, any pending load for the recycled view is cancelled and its
			// drawable cleared before the placeholder is set as its background.
			imageLoader.cancelDisplayTask(viewHolder.hotsaleItemImgView);
			viewHolder.hotsaleItemImgView.setImageDrawable(null);
			viewHolder.hotsaleItemImgView.setBackgroundResource(R.drawable.bestseller_load);
		}
		// The goods id on the image view and the tag id on the title let code holding those views
		// read them back with getTag.
		viewHolder.hotsaleItemImgView.setTag(bean.getGoods_id());
		viewHolder.hotsaleItemTitleNameText.setText(bean.getName());
        // A zero price gets the fixed "¥0.00" text. Any other price is formatted by
        // CurrencyUtil.formatDouble after the symbol.
        if(bean.getPrice()==0){
        	viewHolder.hotsaleItemPriceText.setText("¥0.00");
        }else{
        	viewHolder.hotsaleItemPriceText.setText("¥"+CurrencyUtil.formatDouble(bean.getPrice()));
        }
		viewHolder.hotsaleItemTitleNameText.setTag(bean.getTag_id());
		
		
		return convertView;
	}

	public class ViewHolder {

		public TextView hotsaleItemTitleNameText;
		public TextView hotsaleItemPriceText;
		public ImageView hotsaleItemImgView;
	}

}
