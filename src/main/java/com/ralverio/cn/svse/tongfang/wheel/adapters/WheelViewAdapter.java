package com.ralverio.cn.svse.tongfang.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口
 */
public interface WheelViewAdapter {
	
	/**
	 * 获取元素个数
	 * @return 元素的数量
	 */
    public int getItemsCount();
    
    /**
     * give the wheel specific item contained in wheel
     * Should NOT return NULL - if empty, just return getEmptyItem()
     * @param index item index
     * @return wheel item or getEmptyItem if item is empty
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Gets view for additional operations. For example, it can be used for
     * storing some view parts inside view's tag for optimizing view creation.
     * Will be called for empty wheel items
     * @return empty view for additional operations
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}. 
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
