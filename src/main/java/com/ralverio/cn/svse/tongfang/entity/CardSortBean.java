/*
 * Serializable wrapper around one list of CardSortListBean category entries.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取充值卡商品分类接口数据Bean
 */
public class CardSortBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 分类列表数据
     */
    private List<CardSortListBean> cardList;

    /**
     * Returns the stored list reference, or null if setCardList was never called.
     */
    public List<CardSortListBean> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardSortListBean> cardList) {
        this.cardList = cardList;
    }
}
