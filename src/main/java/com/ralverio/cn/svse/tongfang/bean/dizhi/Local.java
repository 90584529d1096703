/*
 * Same public-field shape as City and Province; id reads 0 until assigned.
 */
package com.ralverio.cn.svse.tongfang.bean.dizhi;

/**
 * 区县：名称和地区ID（region_id）
 */
public class Local {

	public String name;
	public int id;
}
