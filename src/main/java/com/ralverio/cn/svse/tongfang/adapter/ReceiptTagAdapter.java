/*
 * Supplies tags for an invoice-type chooser. Each String item becomes a receipt_tag_item view
 * whose look depends on a status map keyed by the item text, and even positions are reported as
 * initially selected.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.flowtag.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Dw:发票tag的适配器
 */
public class ReceiptTagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition{
	private final List<T> mDataList;
	private final Context mContext;
	/**
	 * Replaced wholesale by onlyAddAll; its values must be integer strings, since getView parses
	 * them.
	 */
	private  Map<String,String> ReceiptStatus;

	public ReceiptTagAdapter(Context context) {
		mContext = context;
		mDataList = new ArrayList<T>();
		ReceiptStatus = new HashMap<String,String>();
	}

	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(mContext).inflate(R.layout.receipt_tag_item, null);
		TextView receiptTagTextView = (TextView)convertView.findViewById(R.id.receiptTag);
		T gYear = mDataList.get(position);
		if (gYear instanceof String) {
			// Only the first item's view gets its text as the view tag.
			if (position ==0) {
				convertView.setTag((String) gYear);
			}
			//根据标识状态来换背景颜色，文字颜色！
			int Status = Integer.parseInt(ReceiptStatus.get(String.valueOf((String)gYear)));
			// A status of 0 switches to the start-using background and text color; any other value
			// keeps the layout's defaults, because each row is freshly inflated.
			if(Status==0){
				receiptTagTextView.setBackgroundResource(R.drawable.start_using_receipt_bg);
				receiptTagTextView.setTextColor(mContext.getResources().getColor(R.color.start_using_receipt_color));
			}
			receiptTagTextView.setText((String) gYear);
		}
		return convertView;
	}

	/**
	 * 只支持同一种类型数据类型 List<T>
	 */
	public void onlyAddAll(List<T> datas,Map<String,String> receiptStatus) {
		// Appends to the current items but swaps in the new map, so every earlier item must also
		// have a key in it.
		mDataList.addAll(datas);
		ReceiptStatus = receiptStatus;
		notifyDataSetChanged();
	}

	public void clearAndAddAll(List<T> datas,Map<String,String> receiptStatus) {
		mDataList.clear();
		onlyAddAll(datas,receiptStatus);
	}
	
	public boolean isSelectedPosition(int position) {
		// Even positions are preselected: 0, 2 and 4 return true, while 1 and 3 return false.
		if (position % 2 == 0) {
			return true;
		} else {
			return false;
		}
	}
}
