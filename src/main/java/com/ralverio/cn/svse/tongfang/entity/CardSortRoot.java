/*
 * Response envelope that extends JsonBaseBean with a single CardSortBean data field, which stays
 * null until setData assigns it.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 获取充值卡商品分类接口根bean
 */
public class CardSortRoot extends JsonBaseBean {
    private static final long serialVersionUID = 1L;
    private CardSortBean data;

    public CardSortBean getData() {
        return data;
    }

    public void setData(CardSortBean data) {
        this.data = data;
    }
}
