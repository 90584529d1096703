/*
 * Declares nothing but serialVersionUID, so any change to its fields belongs in CartDataBean.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import com.ralverio.cn.svse.tongfang.bean.cart.CartDataBean;

/**
 * 结算页的商品行，字段同购物车商品 CartDataBean
 */
public class InitCheckoutGoodsItem extends CartDataBean {

	private static final long serialVersionUID = 1L;
}
