/*
 * Inherits both price setters from ProductsDataBean, including the Double overload; is_group reads
 * 0 when never set.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

/**
 * 首页商品（goods/query/listBannerTag），比 ProductsDataBean 多了团购标记
 */
public class GoodsBean extends ProductsDataBean {

	private static final long serialVersionUID = 1L;
	private int is_group;

	public int getIs_group() {
		return is_group;
	}

	public void setIs_group(int is_group) {
		this.is_group = is_group;
	}
}
