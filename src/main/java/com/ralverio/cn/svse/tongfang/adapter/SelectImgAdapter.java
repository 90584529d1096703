/*
 * Feeds a grid of picked local image paths plus one trailing add tile, capped at five cells.
 * getCount reports one extra cell until the list holds five paths. getView, gated on the parent's
 * child count, paints each cell either as a loaded file image with a close icon or as the blank
 * add tile. The path list is kept by reference, so the caller's later changes show up once the
 * adapter is notified.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SelectImgAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public SelectImgAdapter(Context context, List<String> list) {

		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public int getCount() {

		// Example: 2 paths give 3 cells, with images at 0 and 1 and the add tile at index 2. 5
		// paths give exactly 5 cells, so no add tile appears.
		if (list.size() != 5) {
			return list.size() + 1;
		} else {
			return 5;
		}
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
			convertView = inflater.inflate(R.layout.item_select_img, null);
			viewHolder.selectItemRay = (RelativeLayout) convertView.findViewById(R.id.selectItemRay);
			viewHolder.selectImgRay = (RelativeLayout) convertView.findViewById(R.id.selectImgRay);
			viewHolder.selectImgView = (ImageView) convertView.findViewById(R.id.selectImgView);
			viewHolder.imgviewClose = (ImageView) convertView.findViewById(R.id.imgviewClose);
			viewHolder.releaseMasterMapHintText = (TextView) convertView.findViewById(R.id.releaseMasterMapHintText);
			// Every freshly inflated cell starts out showing the add icon, so it keeps that icon
			// whenever the binding below is skipped.
			viewHolder.selectImgView.setImageResource(R.drawable.add_selectimg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.releaseMasterMapHintText.getBackground().setAlpha(100);
		// A cell is bound only when the parent's current child count equals its position, that is,
		// while that cell is being appended. Otherwise the view is returned unchanged.
		if (parent.getChildCount() == position) {

			// The first cell is either the add tile, when the list is empty, or the first image,
			// which is the only cell that shows the hint text.
			if (position == 0) {

				if (list.size() == 0) {
					viewHolder.imgviewClose.setVisibility(View.GONE);
					viewHolder.selectImgRay.setBackgroundResource(R.color.white);
					viewHolder.selectImgView.setImageResource(R.drawable.add_selectimg);
					viewHolder.releaseMasterMapHintText.setVisibility(View.GONE);
				} else {
					viewHolder.selectImgRay.setBackgroundResource(R.drawable.img_select_item);
					viewHolder.imgviewClose.setVisibility(View.VISIBLE);
					// Entries are local file paths, so the file scheme prefix lets ImageLoader
					// read them from storage.
					imageLoader.displayImage("file://" + list.get(position), viewHolder.selectImgView);
					viewHolder.releaseMasterMapHintText.setVisibility(View.VISIBLE);
				}

			} else if (position == list.size()) {

				viewHolder.imgviewClose.setVisibility(View.GONE);
				viewHolder.selectImgRay.setBackgroundResource(R.color.white);
				viewHolder.selectImgView.setImageResource(R.drawable.add_selectimg);
				viewHolder.releaseMasterMapHintText.setVisibility(View.GONE);
			} else {

				// Later images show the close icon but hide the hint text.
				viewHolder.selectImgRay.setBackgroundResource(R.drawable.img_select_item);
				viewHolder.imgviewClose.setVisibility(View.VISIBLE);
				imageLoader.displayImage("file://" + list.get(position), viewHolder.selectImgView);
				viewHolder.releaseMasterMapHintText.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	public class ViewHolder {
		public RelativeLayout selectItemRay;
		public RelativeLayout selectImgRay;
		public ImageView selectImgView;
		public ImageView imgviewClose;
		public TextView releaseMasterMapHintText;
	}
}
