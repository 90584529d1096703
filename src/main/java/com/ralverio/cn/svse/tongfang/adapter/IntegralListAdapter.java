/*
 * Binds MemberPointItemBean records to listview_item rows with an image, a title and a formatted
 * cost, reusing rows through a ViewHolder in the row tag. Tapping a row's right-hand layout opens
 * IntegralDetailActivity with that record's point_type_id. Each bind either sets or clears the
 * image and the cost, so a recycled row keeps neither from its earlier record.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.MemberPointItemBean;
import com.ralverio.cn.svse.tongfang.frame.IntegralDetailActivity;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IntegralListAdapter extends BaseAdapter {
	
	private Context context;
	private List<MemberPointItemBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	public IntegralListAdapter(Context context,List<MemberPointItemBean> list) {
		this.context=context;
		this.list=list;
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	/**
	 * Each getView call overwrites this field, so it only holds the record of the row bound last;
	 * the listener below reads the list by position instead.
	 */
	private MemberPointItemBean memberPointItemBean;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder  = null;
		if (convertView == null) {
			holder = new  ViewHolder ();
			convertView = inflater.inflate(R.layout.listview_item, null);
			holder.listRightLay = (LinearLayout) convertView.findViewById(R.id.listRightLay);
			holder.listIntegralImg = (ImageView) convertView.findViewById(R.id.listIntegralImg);
			holder.listIntegralTitleText = (TextView) convertView.findViewById(R.id.listIntegralTitleText);
			holder.listIntegralNubText = (TextView) convertView.findViewById(R.id.listIntegralNubText);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		memberPointItemBean = list.get(position);
		// Null, the empty string and the literal text "null" mean no image: any pending load for
		// this view is cancelled and its drawable cleared. Otherwise the name is joined to a fixed
		// base address.
		if (memberPointItemBean.getMobile_image()!=null && !memberPointItemBean.getMobile_image().equals("") && !memberPointItemBean.getMobile_image().equals("null")) {
			imageLoader.displayImage("https://www.pictures.example/pic/"+memberPointItemBean.getMobile_image(),holder.listIntegralImg);//加载网络图片
		} else {
			imageLoader.cancelDisplayTask(holder.listIntegralImg);
			holder.listIntegralImg.setImageDrawable(null);
		}
		holder.listIntegralTitleText.setText(memberPointItemBean.getTag_title());
		// A cost of 0 clears the number text, so no 0 is written.
		if (memberPointItemBean.getCost()!=0) {
			// Non-zero costs are formatted by CurrencyUtil.formatDouble.
			holder.listIntegralNubText.setText(CurrencyUtil.formatDouble(memberPointItemBean.getCost()));
		} else {
			holder.listIntegralNubText.setText("");
		}
		
		// A new listener replaces the old one on each bind; it captures this row's position and
		// reads the record when clicked.
		holder.listRightLay.setOnClickListener(new View.OnClickListener() {
			private Intent intent;
			@Override
			public void onClick(View v) {
				intent = new Intent(context,IntegralDetailActivity.class);
				intent.putExtra("pointTypeId", list.get(position).getPoint_type_id());
				context.startActivity(intent);
			}
		});
		// The tags expose tag_id, tag_title, type_id and point_type_id through getTag on the
		// matching views.
		holder.listIntegralImg.setTag(memberPointItemBean.getTag_id());
		holder.listIntegralTitleText.setTag(memberPointItemBean.getTag_title());
		holder.listIntegralNubText.setTag(memberPointItemBean.getType_id());
		holder.listRightLay.setTag(list.get(position).getPoint_type_id());
		return convertView;
	}

	public class ViewHolder {
		public LinearLayout listRightLay;
		public ImageView listIntegralImg;
		public TextView listIntegralTitleText;
		public TextView listIntegralNubText;
	}
	
}
