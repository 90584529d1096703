/*
 * Carries the price breakdown of an order. Most amounts are ints, but needPayMoney and
 * shippingPrice are stored as doubles. Their getters return the String produced by
 * StringUtils.numFormat instead of the number.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import com.ralverio.cn.svse.tongfang.utils.StringUtils;

import java.io.Serializable;

public class OrderPrice implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Typed Object, so its shape is left to whatever fills it and readers must cast it.
     */
    private Object discountItem;
    private int discountPrice;
    private int goodsPrice;
    /**
     * Kept as a double so fractional amounts survive. setNeedPayMoney takes a double but
     * getNeedPayMoney returns a String, so this property does not round-trip one type.
     */
    private double needPayMoney;
    private int orderPrice;
    private int originalPrice;
    private int point;
    private int protectPrice;
    private double shippingPrice;
    private int weight;
    public Object getDiscountItem() {
        return discountItem;
    }
    public void setDiscountItem(Object discountItem) {
        this.discountItem = discountItem;
    }
    public int getDiscountPrice() {
        return discountPrice;
    }
    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }
    public int getGoodsPrice() {
        return goodsPrice;
    }
    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
    /**
     * Formats on every call rather than caching, so a value passed to setNeedPayMoney shows up on
     * the next read.
     */
    public String  getNeedPayMoney() {
        return StringUtils.numFormat(needPayMoney);
    }
    public void setNeedPayMoney(double needPayMoney) {
        this.needPayMoney = needPayMoney;
    }
    public int getOrderPrice() {
        return orderPrice;
    }
    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }
    public int getOriginalPrice() {
        return originalPrice;
    }
    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }
    public int getPoint() {
        return point;
    }
    public void setPoint(int point) {
        this.point = point;
    }
    public int getProtectPrice() {
        return protectPrice;
    }
    public void setProtectPrice(int protectPrice) {
        this.protectPrice = protectPrice;
    }
    /**
     * Works like getNeedPayMoney: the stored double passes through StringUtils.numFormat and comes
     * back as a String.
     */
    public String  getShippingPrice() {
        return  StringUtils.numFormat(shippingPrice);
    }
    public void setShippingPrice(double shippingPrice) {
        this.shippingPrice = shippingPrice;
    }
    public int getWeight() {
        return weight;
    }
    public void setWeight(int weight) {
        this.weight = weight;
    }
}
