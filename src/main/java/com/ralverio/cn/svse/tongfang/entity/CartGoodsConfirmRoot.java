/*
 * Response envelope that extends JsonBaseBean and adds one CartGoodsConfirmBean data field, which
 * stays null until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 购物车确认订单根bean
 */
public class CartGoodsConfirmRoot extends JsonBaseBean {
    private static final long serialVersionUID = 1L;
    private CartGoodsConfirmBean data;

    public CartGoodsConfirmBean getData() {
        return data;
    }

    public void setData(CartGoodsConfirmBean data) {
        this.data = data;
    }
}
