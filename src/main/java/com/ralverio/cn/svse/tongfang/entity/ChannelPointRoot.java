/*
 * Response envelope that extends JsonBaseBean with a single ChannelPointBean data field, which
 * stays null until setData assigns it.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 积分通道详情 库存跟积分信息请求返回根bean
 */
public class ChannelPointRoot extends JsonBaseBean {
    private static final long serialVersionUID = 1L;
    private ChannelPointBean data;

    public ChannelPointBean getData() {
        return data;
    }

    public void setData(ChannelPointBean data) {
        this.data = data;
    }
}
