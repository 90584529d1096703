/*
 * Extends CartDataBean, so a new-style cart line also has every base field and getter. The two
 * extra values are plain ints that are zero until set.
 */
package com.ralverio.cn.svse.tongfang.bean.cart;

/**
 * 购物车商品（新版），比 CartDataBean 多了积分支付标记和库存
 */
public class CartDataBeanNew extends CartDataBean {

	private static final long serialVersionUID = 1L;
	private int pay_by_point;
	private int store;

	public int getPay_by_point() {
		return pay_by_point;
	}

	public void setPay_by_point(int pay_by_point) {
		this.pay_by_point = pay_by_point;
	}

	public int getStore() {
		return store;
	}

	public void setStore(int store) {
		this.store = store;
	}
}
