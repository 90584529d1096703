/*
 * Serializable cart counter holding four ints (a cart count, a goods count, a server time and an
 * end time), with plain accessors.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 购物车数量
 */
public class CartBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private int cartNum;//群数量
    private int cartGoodsNum;//商品数量
    /**
     * The two times are ints here, while CartShoppingBean holds its serverTime as a long.
     */
    private int serverTime;//现在时间
    private int endTime;//结束时间

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    /**
     * Returns the stored server time unchanged, and no comparison with endTime happens in this
     * bean.
     */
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
