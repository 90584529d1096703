/*
 * Response envelope that extends JsonBaseBean and adds one CardOrderDetailsBean data field, which
 * stays null until it is set through setData.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 *@description 请求充值卡订单详情返回根bean
 */
public class CardOrderDetailsRoot extends JsonBaseBean {

    private static final long serialVersionUID = 1L;
    private CardOrderDetailsBean data;

    public CardOrderDetailsBean getData() {
        return data;
    }

    public void setData(CardOrderDetailsBean data) {
        this.data = data;
    }
}
