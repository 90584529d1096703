/*
 * Binds MyIdleItemBean records to rows built from the myidle_item layout. Each row shows a status,
 * description, address, price, time and picture, and a spacer image appears on every row except
 * the last. A ViewHolder is stored as the row's tag so that reused rows skip the view lookups.
 * Clicking a row's edit text hides the soft keyboard and opens an IdleEditBtnPopupWindow for that
 * row's bean at the bottom of MyIdleActivity.MyIdleRay. addMyData appends to the same list the
 * adapter reads, so appended items appear once the list view redraws.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.MyIdleItemBean;
import com.ralverio.cn.svse.tongfang.frame.MyIdleActivity;
import com.ralverio.cn.svse.tongfang.pop.IdleEditBtnPopupWindow;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyIdleAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied: the caller's list is the one that getCount, getView and
	 * addMyData read and change.
	 */
	private List<MyIdleItemBean> list;
	private LayoutInflater inflater;// 创建一个LayoutInflater
	private ImageLoader imageLoader;// 创建Universal-image-loader的ImageLoader对象
	/**
	 * Only the most recently opened popup is kept; each click replaces it with a new instance.
	 */
	private IdleEditBtnPopupWindow idleEditBtnPopupWindow;
	// 软键盘的管理器
	private InputMethodManager inputMethodManager;

	public MyIdleAdapter(Context context, List<MyIdleItemBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
		this.inputMethodManager = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every bind resets each field that differs per bean, because a recycled row still holds the
	 * values of whatever bean it showed last.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyIdleItemBean bean;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the ViewHolder lookups below run once per new row
			// instead of on every bind.
			convertView = inflater.inflate(R.layout.myidle_item, null);
			holder.myIdleItemStatusName = (TextView) convertView
					.findViewById(R.id.myIdleItemStatusName);
			holder.myIdleItemBluepencilText = (TextView) convertView
					.findViewById(R.id.myIdleItemBluepencilText);
			holder.myIdleItemNameText = (TextView) convertView
					.findViewById(R.id.myIdleItemNameText);
			holder.myIdleItemAddressText = (TextView) convertView
					.findViewById(R.id.myIdleItemAddressText);
			holder.myIdleItemPriceText = (TextView) convertView
					.findViewById(R.id.myIdleItemPriceText);
			holder.myIdleItemTimeText = (TextView) convertView
					.findViewById(R.id.myIdleItemTimeText);
			holder.myIdleItemImg = (ImageView) convertView
					.findViewById(R.id.myIdleItemImg);
			holder.myIdleItemSpaceImg = (ImageView) convertView
					.findViewById(R.id.myIdleItemSpaceImg);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so that the click listener below captures this position's bean.
		bean = list.get(position);
		holder.myIdleItemStatusName.setText(bean.getStatus_str());
		holder.myIdleItemNameText.setText(bean.getDescription());
		// When the city and region match, the region is left out so it is not repeated; for
		// example province P, city C and region C gives "P | C" with tabs around the bar.
		if (bean.getCity_name().equals(bean.getRegion_name())) {
			holder.myIdleItemAddressText.setText(bean.getProvince_name()
					+ "	|	" + bean.getCity_name());
		} else {
			holder.myIdleItemAddressText.setText(bean.getProvince_name()
					+ "	|	" + bean.getCity_name() + "	|	"
					+ bean.getRegion_name());
		}
		// A price_discuss of "1" shows "negotiable" whatever the price is; a zero price shows a
		// fixed "0.00" in yuan; any other price goes through CurrencyUtil.formatDouble.
		if(bean.getPrice_discuss().equals("1")){
			holder.myIdleItemPriceText.setText("面议");
		}else if(bean.getPrice()==0){
			holder.myIdleItemPriceText.setText("0.00"+"元");
		}else{
			holder.myIdleItemPriceText.setText(CurrencyUtil.formatDouble(bean.getPrice())+"元");
		}
		// Appending "" turns data_time into the string that DateFormat.UnixDate expects.
		holder.myIdleItemTimeText.setText(DateFormat.UnixDate(bean
				.getData_time() + ""));
		//如果图片地址为空，就不传递给控件，不要给控件设置空值
		if(bean.getPic_default()!=null&&!bean.getPic_default().equals("")&&!bean.getPic_default().equals("null")){
			imageLoader.displayImage(bean.getPic_default(), holder.myIdleItemImg);
		} else {
			// Cancelling the pending load and clearing the drawable stops a recycled row from
			// showing, or later receiving, the picture of an earlier bean.
			imageLoader.cancelDisplayTask(holder.myIdleItemImg);
			holder.myIdleItemImg.setImageDrawable(null);
		}
		
		// Visibility is set in both branches because a reused row may have been the last row
		// before.
		if (position == list.size() - 1) {
			holder.myIdleItemSpaceImg.setVisibility(View.GONE);
		} else {
			holder.myIdleItemSpaceImg.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind and replaces the old one, so a click always uses the
		// bean currently shown in this row.
		holder.myIdleItemBluepencilText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				inputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(), 0);
				idleEditBtnPopupWindow = new IdleEditBtnPopupWindow(context,
						bean);
				idleEditBtnPopupWindow.showAtLocation(MyIdleActivity.MyIdleRay,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		// The idle id and status are stored as view tags so that code handling these views can
		// read them without the bean.
		holder.myIdleItemImg.setTag(bean.getIdle_id());
		holder.myIdleItemStatusName.setTag(bean.getStatus());

		return convertView;
	}

	/**
	 * Only appends to the list; nothing here tells the list view that its data changed.
	 */
	public void addMyData(MyIdleItemBean myIdleItemBean) {
		// 为了保证下拉加载更多的数据原有列表里面添加数据
		list.add(myIdleItemBean);
	}

	/**
	 * Caches the row's child views so that they are looked up only when a row is first inflated.
	 */
	public class ViewHolder {
		public TextView myIdleItemStatusName, myIdleItemBluepencilText,
				myIdleItemNameText, myIdleItemAddressText,
				myIdleItemPriceText, myIdleItemTimeText;

		public ImageView myIdleItemSpaceImg, myIdleItemImg;

	}

}
