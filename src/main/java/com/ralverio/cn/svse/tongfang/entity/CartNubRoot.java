/*
 * Response envelope that extends JsonBaseBean with a single CartNubBean data field, which stays
 * null until setData assigns it.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 获取购物车商品数量根bean
 */
public class CartNubRoot extends JsonBaseBean{
    private static final long serialVersionUID = 1L;

    private CartNubBean data;

    public CartNubBean getData() {
        return data;
    }

    public void setData(CartNubBean data) {
        this.data = data;
    }
}
