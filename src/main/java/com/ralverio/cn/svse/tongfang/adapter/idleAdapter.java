/*
 * Lists second-hand (idle) listings with picture, title, a province | city | region address, price
 * and posting time, on top of IdlePageAdapter. It keeps its own reference to the given list, which
 * getView reads and addMyData appends to. The picture view is tagged with the idle id.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.idle.IdleDataResultBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;
import com.ralverio.cn.svse.tongfang.xzpage.IdlePageAdapter;

import java.util.List;

/**
 * 闲置市场列表：与 IdlePageAdapter 同样的数据，行的图片带着闲置 id，可追加下一页
 */
public class idleAdapter extends IdlePageAdapter {
	private Context context;
	private List<IdleDataResultBean> list;

	public idleAdapter(Context context, List<IdleDataResultBean> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	/**
	 * Appends without calling notifyDataSetChanged, so the new row appears only after the caller
	 * refreshes the adapter.
	 */
	public void addMyData(IdleDataResultBean bean) {
		list.add(bean);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.idle_item, null);
		}
		// The price text is 面议 when price_discuss equals "1", and otherwise the formatted price
		// followed by 元. Comparing on the literal also copes with a null flag.
		IdleDataResultBean bean = list.get(position);
		ImageView idleImg = (ImageView) convertView.findViewById(R.id.idleImg);
		// pic_default is passed to the loader as a full URL; no picture base is prepended here.
		ImageLoader.getInstance().displayImage(bean.getPic_default(), idleImg);
		idleImg.setTag(bean.getIdle_id());
		((TextView) convertView.findViewById(R.id.idleTitleText)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.idleAddressText)).setText(bean.getProvince_name() + "	|	"
				+ bean.getCity_name() + "	|	" + bean.getRegion_name());
		((TextView) convertView.findViewById(R.id.idlePriceText)).setText("1".equals(bean.getPrice_discuss())
				? "面议" : CurrencyUtil.formatDouble(bean.getPrice()) + "元");
		((TextView) convertView.findViewById(R.id.idleTimeText)).setText(DateFormat.UnixDate(bean.getData_time()));
		return convertView;
	}
}
