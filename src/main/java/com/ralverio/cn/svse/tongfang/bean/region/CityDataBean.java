/*
 * Adds nothing beyond RegionDataBean's region_id and local_name accessors.
 */
package com.ralverio.cn.svse.tongfang.bean.region;

/**
 * 城市（basicData/query/dlyAreaData 的一项）
 */
public class CityDataBean extends RegionDataBean {

	private static final long serialVersionUID = 1L;
}
