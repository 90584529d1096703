/*
 * Serializable cart snapshot holding a list of cart goods, a long server time, a list of sort
 * entries and a list of off-shelf items. Each list is stored by reference with no processing.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车bean
 */
public class CartShoppingBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private List<ShoppingCarBean> cartList;//购物车商品
    /**
     * This is a long, unlike the int serverTime in CartBean and CartNubBean, so values beyond the
     * int range still fit.
     */
    private long serverTime;//现在时间 服务器时间（秒）
    private List<CartSortBean> sortList;//商品数量过期减和移除可购买
    private List<NoneBean> noneList;//已下架商品数据

    public List<NoneBean> getNoneList() {
        return noneList;
    }

    public void setNoneList(List<NoneBean> noneList) {
        this.noneList = noneList;
    }

    public List<ShoppingCarBean> getCartList() {
        return cartList;
    }

    public void setCartList(List<ShoppingCarBean> cartList) {
        this.cartList = cartList;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public List<CartSortBean> getSortList() {
        return sortList;
    }

    public void setSortList(List<CartSortBean> sortList) {
        this.sortList = sortList;
    }
}
