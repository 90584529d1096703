/*
 * Serializable pair of a CardBean goods record and a page path string, and both stay null until
 * their setters run.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 获取商品接口数据Bean
 */
public class CardDataBean implements Serializable {
    /**
     * Instances serialized under 1L deserialize only while this value stays the same.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 商品信息
     */
    private CardBean goodsInfo;
    /**
     * 页面路径
     */
    private String pageUrl;

    public CardBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(CardBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
