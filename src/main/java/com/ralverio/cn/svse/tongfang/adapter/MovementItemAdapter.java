/*
 * Shows MovementItemBean records in movement_item rows, each with a cover image, the activity name
 * and a status label. The cover is loaded from a fixed base address joined with activity_face.
 * sign_status picks the text colours and whether the overlay layer movementMongoliaLayerRay covers
 * the row. Rows are reused through a ViewHolder stored in the row tag. addMyData appends to the
 * caller's list without refreshing the view.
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
import com.ralverio.cn.svse.tongfang.entity.MovementItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MovementItemAdapter extends BaseAdapter{
	private Context context;
	private List<MovementItemBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	public MovementItemAdapter(Context context, List<MovementItemBean> list) {
		this.context=context;
		this.list=list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.movement_item,null);
			holder.movementBgImg = (ImageView) convertView.findViewById(R.id.movementBgImg);
			holder.movementTitleTextview = (TextView) convertView.findViewById(R.id.movementTitleTextview);
			holder.movementStateTextview = (TextView) convertView.findViewById(R.id.movementStateTextview);
			holder.movementMongoliaLayerRay = (RelativeLayout) convertView.findViewById(R.id.movementMongoliaLayerRay);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		MovementItemBean movementItemBean = list.get(position);
		// Null, the empty string and the literal text "null" count as no cover. The pending load
		// is cancelled and the drawable cleared, so a recycled row drops the earlier cover.
		if (movementItemBean.getActivity_face() != null && !movementItemBean.getActivity_face().equals("") && !movementItemBean.getActivity_face().equals("null")) {
			imageLoader.displayImage("https://www.pictures.example/pic/"+movementItemBean.getActivity_face(), holder.movementBgImg);
		} else {
			imageLoader.cancelDisplayTask(holder.movementBgImg);
			holder.movementBgImg.setImageDrawable(null);
		}
		holder.movementTitleTextview.setText(movementItemBean.getActivity_name());
		switch (movementItemBean.getSign_status()) {
		// Status 0 and 1 share dark title text, red status text and a hidden overlay; only the
		// label differs.
		case 0://报名中
			holder.movementTitleTextview.setTextColor(0xff323232);
			holder.movementStateTextview.setText("报名中");
			holder.movementStateTextview.setTextColor(0xFFFF0000);
			holder.movementMongoliaLayerRay.setVisibility(View.GONE);
			break;
		case 1://已报名
			holder.movementTitleTextview.setTextColor(0xff323232);
			holder.movementStateTextview.setText("已报名");
			holder.movementStateTextview.setTextColor(0xFFFF0000);
			holder.movementMongoliaLayerRay.setVisibility(View.GONE);
			break;
		case 2://已结束
			// The title and the status text both turn grey and the overlay is shown over the row.
			holder.movementTitleTextview.setTextColor(0xff999999);
			holder.movementStateTextview.setText("已结束");
			holder.movementStateTextview.setTextColor(0xff999999);
			// setAlpha takes 0 to 255, so 100 makes the overlay's background about 39 percent
			// opaque (100/255); the alpha is applied to the background Drawable, not to the view.
			holder.movementMongoliaLayerRay.getBackground().setAlpha(100);
			holder.movementMongoliaLayerRay.setVisibility(View.VISIBLE);
			break;
		}
		// The bean is stored as the image's tag so it can be read back from the view.
		holder.movementBgImg.setTag(movementItemBean);
		return convertView;
	}
	/**
	 * Appends to the list the adapter shares with its caller; notifyDataSetChanged must follow for
	 * the new row to show.
	 */
	public void addMyData(MovementItemBean movementItemBean) {
		list.add(movementItemBean);
	}
	
	public class ViewHolder {
		public ImageView movementBgImg;
		public TextView movementTitleTextview;
		public TextView movementStateTextview;
		public RelativeLayout movementMongoliaLayerRay;
	}
}
