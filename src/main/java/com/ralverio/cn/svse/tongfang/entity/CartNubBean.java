/*
 * Serializable holder of four int counters and times for the cart goods count query, with plain
 * getters and setters.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 获取购物车商品数量数据bean
 */
public class CartNubBean implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Each counter is a primitive int, so any value that was never set reads 0 rather than null.
     */
    private  int cartNum;//分组数量
    private int cartGoodsNum;//商品数量
    /**
     * Both times are ints that are passed through unchanged, and this bean never compares
     * serverTime with endTime.
     */
    private int serverTime;//现在时间
    private  int endTime;//结束时间

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public int getServerTime() {
        return serverTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public int getCartGoodsNum() {
        return cartGoodsNum;
    }

    public void setCartGoodsNum(int cartGoodsNum) {
        this.cartGoodsNum = cartGoodsNum;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
