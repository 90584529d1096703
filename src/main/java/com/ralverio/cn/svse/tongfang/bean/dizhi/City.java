/*
 * Plain pair of public fields with no checks; id reads 0 until assigned.
 */
package com.ralverio.cn.svse.tongfang.bean.dizhi;

/**
 * 城市：名称和地区ID（region_id）
 */
public class City {

	public String name;
	public int id;
}
