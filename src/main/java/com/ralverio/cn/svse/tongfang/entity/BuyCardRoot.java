/*
 * Response envelope that extends JsonBaseBean and adds one data field of type BuyCaedBean, which
 * stays null until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 购买充值卡接口根bean
 */
public class BuyCardRoot extends JsonBaseBean{
    private static final long serialVersionUID = 1L;

    private BuyCaedBean data;

    public BuyCaedBean getData() {
        return data;
    }

    public void setData(BuyCaedBean data) {
        this.data = data;
    }
}
