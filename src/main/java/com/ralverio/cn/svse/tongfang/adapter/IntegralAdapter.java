/*
 * Binds MemberPointItemBean records to fragment_integral_item rows, reusing rows through a
 * ViewHolder held in the row tag. A record with a non-zero tag_id gets a name, an image and a cost
 * badge on integralItemHintImg. The image comes from the network or from a drawable chosen by
 * position. The record icon opens IntegralDetailActivity. A tag_id of 0 renders the row blank.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.MemberPointItemBean;
import com.ralverio.cn.svse.tongfang.frame.IntegralDetailActivity;
import com.ralverio.cn.svse.tongfang.view.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {

	private Context context;
	private List<MemberPointItemBean> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public IntegralAdapter(Context context, List<MemberPointItemBean> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	 * Each getView call overwrites this field, so it only holds the record bound last; the click
	 * listener reads list.get(position) instead of this field.
	 */
	private MemberPointItemBean memberPointItemBean;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_integral_item,
					null);
			holder.integralItemRay = (RelativeLayout) convertView
					.findViewById(R.id.integralItemRay);
			holder.integralItemImg = (ImageView) convertView
					.findViewById(R.id.integralItemImg);
			holder.integralItemNameText = (TextView) convertView
					.findViewById(R.id.integralItemNameText);
			holder.integralItemTimeText = (TextView) convertView
					.findViewById(R.id.integralItemTimeText);
			holder.integralItemHintImg = (LinearLayout) convertView
					.findViewById(R.id.integralItemHintImg);
			holder.recordImg = (ImageView) convertView
					.findViewById(R.id.recordImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		memberPointItemBean = list.get(position);

		// A tag_id of 0 takes the else branch, which blanks the row.
		if (memberPointItemBean.getTag_id() != 0) {
			// The badge is attached to integralItemHintImg and shows the record's cost as white
			// text, size 10, on a red background at the top right.
			BadgeView badgeView = new BadgeView(context,
					holder.integralItemHintImg);
			badgeView.setText("" + memberPointItemBean.getCost());
			badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badgeView.setTextColor(Color.WHITE);
			badgeView.setBadgeBackgroundColor(0xffee3124);
			badgeView.setTextSize(10);
			badgeView.setBadgeMargin(0, 0);
			badgeView.toggle();

			// A type_id of -1 hides both the badge and the record icon; any other value shows the
			// icon.
			if (memberPointItemBean.getType_id() == -1) {
				badgeView.setVisibility(View.GONE);
				holder.recordImg.setVisibility(View.GONE);
			} else {
				holder.recordImg.setVisibility(View.VISIBLE);
			}

			holder.integralItemNameText.setText(memberPointItemBean
					.getTag_title());
			// A non-null mobile_image is fetched from a fixed base address. Otherwise a bundled
			// drawable is picked by row position, from integral_item_1 at position 0 to
			// integral_item_6 at position 5.
			if (memberPointItemBean.getMobile_image() != null) {
				imageLoader.displayImage("https://www.pictures.example/pic/"
						+ memberPointItemBean.getMobile_image(),
						holder.integralItemImg);// 加载网络图片
			} else {
				switch (position) {
				case 0:
					holder.integralItemImg
							.setImageResource(R.drawable.integral_item_1);
					break;
				case 1:
					holder.integralItemImg
							.setImageResource(R.drawable.integral_item_2);
					break;
				case 2:
					holder.integralItemImg
							.setImageResource(R.drawable.integral_item_3);
					break;
				case 3:
					holder.integralItemImg
							.setImageResource(R.drawable.integral_item_4);
					break;
				case 4:
					holder.integralItemImg
							.setImageResource(R.drawable.integral_item_5);
					break;
				case 5:
					holder.integralItemImg
							.setImageResource(R.drawable.integral_item_6);
					break;
				}
			}

			// The listener captures position and looks the record up at click time, passing its
			// point_type_id as the pointTypeId extra.
			holder.recordImg.setOnClickListener(new View.OnClickListener() {
				private Intent intent;

				@Override
				public void onClick(View v) {
					intent = new Intent(context, IntegralDetailActivity.class);
					intent.putExtra("pointTypeId",
							list.get(position).getPoint_type_id());
					context.startActivity(intent);
				}
			});
			// Tags put tag_id, tag_title and type_id on these views so they can be read back with
			// getTag.
			holder.integralItemImg.setTag(memberPointItemBean.getTag_id());
			holder.recordImg.setTag(memberPointItemBean.getTag_title());
			holder.integralItemNameText.setTag(memberPointItemBean.getType_id());
		} else {
			// Blank row: tag 0, record icon hidden, name cleared, and any pending image load
			// cancelled with the drawable removed, so nothing of the previous record shows.
			holder.integralItemImg.setTag(0);
			holder.recordImg.setVisibility(View.GONE);
			holder.integralItemNameText.setText("");
			imageLoader.cancelDisplayTask(holder.integralItemImg);
			holder.integralItemImg.setImageDrawable(null);
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView integralItemNameText;
		public RelativeLayout integralItemRay;
		public LinearLayout integralItemHintImg;
		public ImageView integralItemImg;
		public TextView integralItemTimeText;
		public ImageView recordImg;
	}
}
