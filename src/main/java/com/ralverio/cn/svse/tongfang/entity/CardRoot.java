/*
 * Response envelope that extends JsonBaseBean with a single CardDataBean data field, which stays
 * null until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 获取商品接口根Bean
 */
public class CardRoot extends JsonBaseBean {
    private static final long serialVersionUID = 1L;
    private CardDataBean data;

    public CardDataBean getData() {
        return data;
    }

    public void setData(CardDataBean data) {
        this.data = data;
    }
}
