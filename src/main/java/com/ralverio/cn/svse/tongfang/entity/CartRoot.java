/*
 * Response envelope that extends JsonBaseBean and adds one CartBean data field, which stays null
 * until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 购物车数量根bean
 */
public class CartRoot extends JsonBaseBean {
    private static final long serialVersionUID = 1L;
    private CartBean data;

    public CartBean getData() {
        return data;
    }

    public void setData(CartBean data) {
        this.data = data;
    }

}
