/*
 * Response envelope that extends JsonBaseBean and adds one ChannelBean data field, which stays
 * null until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 积分通道根bean
 */
public class ChannelGoodsRoot extends JsonBaseBean {
    private static final long serialVersionUID = 1L;
    private ChannelBean data;

    public ChannelBean getData() {
        return data;
    }

    public void setData(ChannelBean data) {
        this.data = data;
    }
}
