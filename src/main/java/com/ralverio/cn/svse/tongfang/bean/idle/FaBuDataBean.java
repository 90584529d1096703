/*
 * Mutable public fields for one idle entry, with its place given as both ids and names for
 * province, city and region; fields are read and written directly, with no accessors or
 * validation.
 */
package com.ralverio.cn.svse.tongfang.bean.idle;

import java.io.Serializable;

public class FaBuDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int idle_id;
	public String idle_type;
	public String title;
	public String description;
	public double price;
	public String price_discuss;
	public int quality;
	public String pictures;
	public int pic_num;
	public int province_id;
	public String province_name;
	public int city_id;
	public String city_name;
	public int region_id;
	public String region_name;
	public String address;
	public String contacts;
	public String tell;
	public String qq_num;
	public String deadline;
	public int data_time;
}
