/*
 * Shows one card image per CardSortListBean in card_horizontal_item rows, reusing rows through a
 * ViewHolder kept in the row tag. The image is loaded by the shared Universal Image Loader
 * instance from a fixed base address joined with the card's card_img value.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.CardSortListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HorizontalCardAdapter extends BaseAdapter{
	
	private Context context;
	private List<CardSortListBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	public HorizontalCardAdapter(Context context,List<CardSortListBean> list) {
		this.context=context;
		this.list=list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getInstance returns the library's single shared loader, which must be initialised with a
		// configuration before displayImage works.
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
		ViewHolder holder = null;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.card_horizontal_item,null);
			holder.cardBgImg = (ImageView) convertView.findViewById(R.id.cardBgImg);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		CardSortListBean cardSortListBean = list.get(position);
		// Null, the empty string and the literal text "null" all count as no image.
		if (cardSortListBean.getCard_img()!=null && !cardSortListBean.getCard_img().equals("") && !cardSortListBean.getCard_img().equals("null")) {
			imageLoader.displayImage("https://www.pictures.example/pic/"+cardSortListBean.getCard_img(),holder.cardBgImg);
		} else {
			// Cancels any load still pending for this recycled view and clears its drawable, so an
			// earlier card's image does not stay on screen.
			imageLoader.cancelDisplayTask(holder.cardBgImg);
			holder.cardBgImg.setImageDrawable(null);
		}
		holder.cardBgImg.setTag(cardSortListBean);
		return convertView;
	}
	public class ViewHolder {
		public ImageView cardBgImg;
	}
}
