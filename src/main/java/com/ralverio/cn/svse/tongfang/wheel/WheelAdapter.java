package com.ralverio.cn.svse.tongfang.wheel;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {
	
	/**
	 * 获取元素个数
	 * @return 元素的数量
	 */
    public int getItemsCount();
    
    /**
     * 获取给定索引处的项目
     * @param index 项目索引
     * @return 一个给定的项目的字符序列
     */
    public String getItem(int index);
    
    /**
     * 项目的最大长度
     */
    public int getMaximumLength();
}
