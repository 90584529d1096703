/*
 * Declares only serialVersionUID; region_id and local_name, with their accessors, come from
 * RegionDataBean.
 */
package com.ralverio.cn.svse.tongfang.bean.mycenter;

import com.ralverio.cn.svse.tongfang.bean.region.RegionDataBean;

/**
 * 配送地区，字段同 RegionDataBean
 */
public class AreaInfoBean extends RegionDataBean {

	private static final long serialVersionUID = 1L;
}
