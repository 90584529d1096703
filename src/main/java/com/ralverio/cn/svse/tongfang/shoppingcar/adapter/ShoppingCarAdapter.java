/*
 * Adapter for the cart list that keeps each CartDataBean's checked flag, the total-price text and
 * the select-all box in step. Row checkboxes and setAllCheckBox both change the beans' flags and
 * then call setTotalPay. setTotalPay sums price times quantity over the checked items and then
 * sets the select-all box to match. The list passed to the constructor is used directly, so
 * changes made to it by callers appear after notifyDataSetChanged.
 */
package com.ralverio.cn.svse.tongfang.shoppingcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.cart.CartDataBean;
import com.ralverio.cn.svse.tongfang.config.Global;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;

import java.util.List;

/**
 * 购物车列表：勾选商品，合计已选商品金额；全部勾选时同步全选框
 */
public class ShoppingCarAdapter extends BaseAdapter {
	private Context context;
	private List<CartDataBean> list;
	private CheckBox allCheckBox;
	private TextView totalPayText;
	private ImageLoader imageLoader;

	public ShoppingCarAdapter(Context context, List<CartDataBean> list, CheckBox allCheckBox, TextView totalPayText) {
		this.context = context;
		this.list = list;
		this.allCheckBox = allCheckBox;
		this.totalPayText = totalPayText;
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * 全选框改变时勾选或取消全部商品
	 */
	public void setAllCheckBox(boolean isChecked) {
		for (CartDataBean bean : list) {
			bean.setChecked(isChecked);
		}
		// notifyDataSetChanged makes the visible rows bind again, so their checkboxes show the new
		// flags.
		notifyDataSetChanged();
		setTotalPay();
	}

	private void setTotalPay() {
		double total = 0;
		// An empty cart never counts as all selected, so the select-all box is cleared when the
		// list is empty.
		boolean all = list.size() > 0;
		for (CartDataBean bean : list) {
			if (bean.isChecked()) {
				// The price is converted with Double.valueOf and multiplied by the quantity. For
				// example, price 12.5 with quantity 2 adds 25.0. The sum uses plain double
				// arithmetic.
				total += Double.valueOf(bean.getPrice()) * bean.getNum();
			} else {
				all = false;
			}
		}
		totalPayText.setText(StringUtils.numFormat(total) + "元");
		// The box is touched only when its state really differs, so its listener never fires
		// without a change.
		if (allCheckBox.isChecked() != all) {
			// 只改全选框本身，不再反过来改各行
			Global.checkBoxFlag = false;
			allCheckBox.setChecked(all);
		}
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shoppingcar_item, null);
		}
		final CartDataBean bean = list.get(position);
		imageLoader.DisplayImage(bean.getImage_default(), (ImageView) convertView.findViewById(R.id.shoppingCarImg));
		((TextView) convertView.findViewById(R.id.shoppingCarNameText)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.shoppingCarPriceText)).setText(bean.getPrice() + "元");
		((TextView) convertView.findViewById(R.id.shoppingCarNumText)).setText("x " + bean.getNum());
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.shoppingCarCheckBox);
		// Recycled row views still carry the listener for the bean they showed before. Removing it
		// before setChecked stops the binding from flipping that earlier bean's flag and
		// recomputing the total.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(bean.isChecked());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bean.setChecked(isChecked);
				setTotalPay();
			}
		});
		return convertView;
	}
}
