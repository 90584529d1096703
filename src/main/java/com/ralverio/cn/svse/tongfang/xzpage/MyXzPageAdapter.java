/*
 * Lists the user's own idle items and lets each row open the page for its current review or shelf
 * state. getView binds the picture, title, status text and description from the bean at the
 * position. It also sets a click listener on the rl_gaibianzhuangtai area, which picks a target
 * activity by comparing the status string and passes the item's idle_id. The list passed to the
 * constructor is the data read on every call.
 */
package com.ralverio.cn.svse.tongfang.xzpage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.xzwp.MyXzResultsBean;
import com.ralverio.cn.svse.tongfang.idle.DeleteStateActivity;
import com.ralverio.cn.svse.tongfang.idle.DeleteUpDateActivity;
import com.ralverio.cn.svse.tongfang.idle.DeleteUpDateShenHeActivity;
import com.ralverio.cn.svse.tongfang.idle.XiaJiaActivity;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;

import java.util.List;

/**
 * 闲置物品适配器
 */
public class MyXzPageAdapter extends BaseAdapter {
	private LayoutInflater inflater; // 转化器
	private ImageLoader imageLoader; // 加载图片框架
	private List<MyXzResultsBean> myXzResultdBeanList; // 数据结果集合
	private Context mContext; // 上下文对象
	private ImageView iv_gaibianzhuangtai;

	public MyXzPageAdapter(Context context, List<MyXzResultsBean> list) {
		this.mContext = context;
		this.myXzResultdBeanList = list;
		this.inflater = LayoutInflater.from(mContext);
		this.imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return myXzResultdBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return myXzResultdBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so rows are told apart by position only.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This is fetched first and declared final so the click listener below keeps this row's
		// bean even after the view is recycled for another position.
		final MyXzResultsBean myXzResultdBean = myXzResultdBeanList
				.get(position); // 当前条目

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.amend_dle_data, null);
		}
		ImageView im_picture_view = (ImageView) convertView
				.findViewById(R.id.im_picture_view); // 闲置图片
		TextView goods_name_views = (TextView) convertView
				.findViewById(R.id.goods_name_views); // 商品名称
		TextView goods_price_views = (TextView) convertView
				.findViewById(R.id.goods_price_views); // 闲置状态
		TextView goods_introduce_views = (TextView) convertView
				.findViewById(R.id.goods_introduce_views); // 商品介绍

		final int idle_id = myXzResultdBean.getIdle_id(); // 将idle_id 赋值给变量
		// The listener is set again on every bind and replaces the one from the row's previous
		// use, so a click always acts on the bean bound last.
		RelativeLayout rl_gaibianzhuangtai = (RelativeLayout) convertView
				.findViewById(R.id.rl_gaibianzhuangtai);
		// 按状态打开对应的操作页面
		rl_gaibianzhuangtai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击点点");
				// Status texts are matched exactly: 审核中 opens DeleteStateActivity, 已上架 opens
				// XiaJiaActivity, 已下架 opens DeleteUpDateActivity, and 审核不通过 opens
				// DeleteUpDateShenHeActivity, which also gets the audit message. Any other text
				// does nothing. Each intent carries idle_id as an int extra.
				if (myXzResultdBean.getStatus_str().equals("审核中")) {
					Intent intent1 = new Intent(mContext,
							DeleteStateActivity.class);
					intent1.putExtra("idle_id", idle_id);
					mContext.startActivity(intent1);
				} else if (myXzResultdBean.getStatus_str().equals("已上架")) {
					Intent intent2 = new Intent(mContext, XiaJiaActivity.class);
					intent2.putExtra("idle_id", idle_id);
					mContext.startActivity(intent2);
				} else if (myXzResultdBean.getStatus_str().equals("已下架")) {
					Intent intent3 = new Intent(mContext,
							DeleteUpDateActivity.class);
					intent3.putExtra("idle_id", idle_id);
					mContext.startActivity(intent3);
				} else if (myXzResultdBean.getStatus_str().equals("审核不通过")) {
					Intent intent4 = new Intent(mContext,
							DeleteUpDateShenHeActivity.class);
					intent4.putExtra("idle_id", idle_id);
					intent4.putExtra("audit_msg",
							myXzResultdBean.getAudit_msg());
					mContext.startActivity(intent4);
				}
			}
		});
		imageLoader.DisplayImage(myXzResultdBean.getPic_default(),
				im_picture_view);
		goods_name_views.setText(myXzResultdBean.getTitle()); // 闲置名称
		// In this layout the view named for price shows the status text.
		goods_price_views.setText(myXzResultdBean.getStatus_str());
		goods_introduce_views.setText(myXzResultdBean.getDescription()); // 闲置介绍内容

		return convertView;
	}
}
