/*
 * Binds a list of CoinInfoBean records to coin_record_item rows, reusing each row through a
 * ViewHolder stored as the row's tag. Each bind fills in the date, the time, the reason and the
 * signed amount. It also rebuilds the nested product rows inside coinDetailLay from the record's
 * products. The record's isShow flag decides whether those product rows and the triangle hint
 * appear. The adapter holds the caller's own list, so addMyData and addData change that same list
 * and leave the refresh to the caller.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.CoinInfoBean;
import com.ralverio.cn.svse.tongfang.entity.ProductsBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;

import java.util.List;

public class GuanAiCoinAdapter extends BaseAdapter{
	private Context context;
	private List<CoinInfoBean> list;
	private LayoutInflater inflater;
	public GuanAiCoinAdapter (Context context ,List<CoinInfoBean> list) {
		this.context=context;
		this.list=list;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views cached in a ViewHolder; a recycled row gets
		// its holder back from the tag and skips the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.coin_record_item, null);
			holder.CoinRecordItemRay = (RelativeLayout) convertView.findViewById(R.id.CoinRecordItemRay);
			holder.coinDateText = (TextView) convertView.findViewById(R.id.coinDateText);
			holder.coinMoneyText = (TextView) convertView.findViewById(R.id.coinMoneyText);
			holder.coinTimeText = (TextView) convertView.findViewById(R.id.coinTimeText);
			holder.coinDetailText = (TextView) convertView.findViewById(R.id.coinDetailText);
			holder.coinDetailLay = (LinearLayout) convertView.findViewById(R.id.coinDetailLay);
			holder.coinTriangleHintImg = (ImageView) convertView.findViewById(R.id.coinTriangleHintImg);
			// Drops any children that the layout itself declares inside coinDetailLay before the
			// holder is cached.
			holder.coinDetailLay.removeAllViewsInLayout();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CoinInfoBean coinInfoBean = list.get(position);
		// Stores the record as the tag so code holding this view can read the bean back with
		// getTag.
		holder.CoinRecordItemRay.setTag(coinInfoBean);
		holder.coinDateText.setText(DateFormat.DateYmd(String.valueOf(coinInfoBean.getUpdate_time())));
		String Time = DateFormat.date(String.valueOf(coinInfoBean.getUpdate_time()));
		// Keeps only the text after the last space of the formatted value: "a b" gives "b". With
		// no space, lastIndexOf returns -1, so substring(0) keeps the whole string.
		holder.coinTimeText.setText(Time.substring(Time.lastIndexOf(" ")+1));
		//会员积分累计增加或减少的原因
		holder.coinDetailText.setText(coinInfoBean.getReason());
		//来源项
		// Cleared for every record so a recycled row does not keep the product rows of an earlier
		// record.
		holder.coinDetailLay.removeAllViewsInLayout();
		if (coinInfoBean.getProducts()!=null && coinInfoBean.getProducts().size()>0) {
			for (int i = 0; i < coinInfoBean.getProducts().size(); i++) {
				ProductsBean productsBean = coinInfoBean.getProducts().get(i);
				LayoutInflater inflater = LayoutInflater
						.from(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Inflating with no parent gives the product row no layout params from its XML
				// root, so full width and wrapped height are set by hand before it is added.
				View view = inflater.inflate(R.layout.coin_detail_item, null);
				TextView coinDetailTitleText = (TextView) view.findViewById(R.id.coinDetailTitleText);
				TextView coinDetailNubText = (TextView) view.findViewById(R.id.coinDetailNubText);
				ImageView coinDetailLineImg = (ImageView) view.findViewById(R.id.coinDetailLineImg);
				coinDetailTitleText.setText(productsBean.getName());
				coinDetailNubText.setText("x\t"+productsBean.getNum());
				view.setLayoutParams(params);
				// The next check overwrites this one, so the final rule is that the divider is
				// hidden on the last product row and shown on every other row; with a single
				// product, that row is the last, so its divider is hidden.
				if (coinInfoBean.getProducts().size()==1) {
					coinDetailLineImg.setVisibility(View.GONE);
				}else {
					coinDetailLineImg.setVisibility(View.VISIBLE);
				}
				if (i==coinInfoBean.getProducts().size()-1) {
					coinDetailLineImg.setVisibility(View.GONE);
				}else {
					coinDetailLineImg.setVisibility(View.VISIBLE);
				}
				holder.coinDetailLay.addView(view);
			}
		}
		
		
		
		//积分收入或支出
		switch (coinInfoBean.getOperate_type()) {
		case 0://支出
			// Both cases format point_cost with CurrencyUtil.formatDouble and differ only in the
			// sign placed in front.
			holder.coinMoneyText.setText("-"+CurrencyUtil.formatDouble(coinInfoBean.getPoint_cost()));
			break;
		case 1://收入
			holder.coinMoneyText.setText("+"+CurrencyUtil.formatDouble(coinInfoBean.getPoint_cost()));
			break;
		}
		
		
		// The detail rows and the hint image share one visibility, read from isShow on every bind,
		// so a recycled row follows its current record.
		if (coinInfoBean.isShow()) {
			holder.coinDetailLay.setVisibility(View.VISIBLE);
			holder.coinTriangleHintImg.setVisibility(View.VISIBLE);
		}else {
			holder.coinDetailLay.setVisibility(View.GONE);
			holder.coinTriangleHintImg.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Appends without calling notifyDataSetChanged, so the caller must do that for the new row to
	 * appear.
	 */
	public void addMyData(CoinInfoBean coinInfoBean) {
		list.add(coinInfoBean);
	}
	/**
	 * Replaces the contents in place: the list shared with the caller is cleared and refilled in
	 * the given order.
	 */
	public void addData(List<CoinInfoBean> coinInfoBeans) {
		list.clear();
		for (int i = 0; i < coinInfoBeans.size(); i++) {
			list.add(coinInfoBeans.get(i));
		}
	}
	/**
	 * One instance lives in each inflated row's tag and caches its child views.
	 */
	public class ViewHolder {
		public TextView coinDateText;
		public ListView coinList;
		public TextView coinMoneyText;
		public RelativeLayout CoinRecordItemRay;
		public TextView coinTimeText;
		public TextView coinDetailText;
		public LinearLayout coinDetailLay;
		public ImageView coinTriangleHintImg;
	}
}
