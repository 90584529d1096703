/*
 * Binds a list of CommentDataResultBean entries to comment_item rows. getCount treats a null list
 * as empty. getView reuses a recycled row when one is given, then fills in the name, rating,
 * formatted release date and remark of the bean at that position. getItem and getView index the
 * list directly, so positions must stay below getCount.
 */
package com.ralverio.cn.svse.tongfang.evaluate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.comment.CommentDataResultBean;
import com.ralverio.cn.svse.tongfang.utils.LongtoDateUtils;

import java.util.List;

/**
 * 商品评价列表：评价人、评分、日期和内容
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<CommentDataResultBean> list;

	public CommentAdapter(Context context, List<CommentDataResultBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		// Inflates a row only when no recycled row is passed in. Every field is set again below,
		// so a reused row never keeps stale text or a stale rating.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, null);
		}
		CommentDataResultBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.commentNameText)).setText(bean.getUname());
		((RatingBar) convertView.findViewById(R.id.commentRatingBar)).setRating(bean.getScore());
		((TextView) convertView.findViewById(R.id.commentDateText)).setText(LongtoDateUtils.longToDate(bean.getRelease_date()));
		((TextView) convertView.findViewById(R.id.commentContentText)).setText(bean.getRemark());
		return convertView;
	}
}
