package com.ralverio.cn.svse.tongfang.frame.base;

/**
 * Activity与fragment 基础统一接口
 * 
 */
public interface OnCreateInit {

	/**
	 * 布局初始化 函数之前调用
	 */
	void initDataBefore();

	/**
	 * 初始化数据之后，即View 赋值和添加监听器之后再调用该函数
	 */
	void initDataAfter();

	/**
	 * 设置layout
	 */
	int setLayoutId();

	/**
	 * 初始化界面布局
	 */
	void initView();

	/**
	 * 设置View点击事件监听器
	 */
	void setViewAction();
}
