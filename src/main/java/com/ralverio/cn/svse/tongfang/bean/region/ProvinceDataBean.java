/*
 * Adds nothing beyond the region_id and local_name inherited from RegionDataBean.
 */
package com.ralverio.cn.svse.tongfang.bean.region;

/**
 * 省份（basicData/query/dlyAreaData 的一项）
 */
public class ProvinceDataBean extends RegionDataBean {

	private static final long serialVersionUID = 1L;
}
