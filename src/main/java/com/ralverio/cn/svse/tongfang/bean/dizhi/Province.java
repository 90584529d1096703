/*
 * Public fields with no validation; name stays null and id 0 until set.
 */
package com.ralverio.cn.svse.tongfang.bean.dizhi;

/**
 * 省份：名称和地区ID（region_id）
 */
public class Province {

	public String name;
	public int id;
}
