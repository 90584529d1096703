/*
 * Response envelope that extends JsonBaseBean and adds a single CardInfoBean data field, which
 * stays null until setData assigns it.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 余额查询接口
 */
public class CallCardRoot extends JsonBaseBean {
    private static final long serialVersionUID = 1L;
    private CardInfoBean data;

    public CardInfoBean getData() {
        return data;
    }

    public void setData(CardInfoBean data) {
        this.data = data;
    }
}
