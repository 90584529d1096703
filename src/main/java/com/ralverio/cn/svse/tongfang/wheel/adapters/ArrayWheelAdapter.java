/*
 * Supplies wheel item text from a generic array, and the item count is the array length. The
 * constructor also records a current index and two size limits.
 */
package com.ralverio.cn.svse.tongfang.wheel.adapters;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * 数组下滚轮适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	/** 项目 */
	private T items[];
	private int current = 0;
	private static int maxsize = 24, minsize = 14;
	
	private ArrayList<View> arrayList = new ArrayList<View>();
	/**
	 * 构造方法
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, T items[],int current,int maxsize,int minsize) {
		super(context);

		this.current = current;
		this.items = items;
		// These limits are static, so each new adapter overwrites the values seen by every
		// instance.
		ArrayWheelAdapter.maxsize = maxsize;
		ArrayWheelAdapter.minsize = minsize;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes, including negatives, yield null rather than throwing.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
