/*
 * Serializable payload for confirming a cart order. It groups the cart goods items, the
 * delivery-type and focus-type lists, payments and receive modes. It also holds default delivery
 * and work addresses, the point-use name and type, cost and exchange-rule text, a boxed total
 * price and an item count. Every list is stored by reference and starts null. The bean only stores
 * values, so totalPrice and totalNum are not worked out from goodsItemList here.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车确认订单数据bean
 */
public class CartGoodsConfirmBean implements Serializable{
    /**
     * Instances serialized under 1L fail to deserialize if this value changes.
     */
    private static final long serialVersionUID = 1L;

    private List<ShoppingCarBean> goodsItemList;//商品分组包装类
    private List<DlyTypeBean> dlyTypeList;//配送方式
    private DefaultDlyAddressBean defaultDlyAddress;//默认配送方式点对点交易地址
    private List<PaymentBean> paymentList;
    /**
     * cost is a String, not a number, so any arithmetic on it needs the text to be parsed first.
     */
    private String cost;
    private List<DlyFocusTypeBean> dlyFocusTypeList;
    /**
     * This primitive int defaults to 0, so an unset value means no door delivery under the meaning
     * given in the field comment.
     */
    private int focus_dole;//焦点是否有配送上门 0 没有，1 有
    private String exchangeRegular;//兑换规则显示文字
    private String point_use_name;
    /**
     * point_use_type is a primitive int, so a value that was never set reads 0.
     */
    private int point_use_type;
    private List<ReceiveModeBean> receive_mode;
    /**
     * This is a boxed Double and can be null. Unboxing getTotalPrice() into a double when it was
     * never set throws NullPointerException.
     */
    private Double totalPrice;//总金额
    private DefaultWorkAddrBean defaultWorkAddress;//默认配送地址信息(自提类型)（dlyType=2时）
    /**
     * This is a primitive int, so it reads 0 both for an empty cart and when the value was never
     * set.
     */
    private int totalNum;//购物车有商品数量

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<DlyTypeBean> getDlyTypeList() {
        return dlyTypeList;
    }

    public void setDlyTypeList(List<DlyTypeBean> dlyTypeList) {
        this.dlyTypeList = dlyTypeList;
    }

    public List<ShoppingCarBean> getGoodsItemList() {
        return goodsItemList;
    }

    public void setGoodsItemList(List<ShoppingCarBean> goodsItemList) {
        this.goodsItemList = goodsItemList;
    }

    public DefaultWorkAddrBean getDefaultWorkAddress() {
        return defaultWorkAddress;
    }

    public void setDefaultWorkAddress(DefaultWorkAddrBean defaultWorkAddress) {
        this.defaultWorkAddress = defaultWorkAddress;
    }

    public String getPoint_use_name() {
        return point_use_name;
    }

    public void setPoint_use_name(String point_use_name) {
        this.point_use_name = point_use_name;
    }

    public int getPoint_use_type() {
        return point_use_type;
    }

    public void setPoint_use_type(int point_use_type) {
        this.point_use_type = point_use_type;
    }

    public List<ReceiveModeBean> getReceive_mode() {
        return receive_mode;
    }

    public void setReceive_mode(List<ReceiveModeBean> receive_mode) {
        this.receive_mode = receive_mode;
    }

    public DefaultDlyAddressBean getDefaultDlyAddress() {
        return defaultDlyAddress;
    }

    public void setDefaultDlyAddress(DefaultDlyAddressBean defaultDlyAddress) {
        this.defaultDlyAddress = defaultDlyAddress;
    }

    public List<PaymentBean> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<PaymentBean> paymentList) {
        this.paymentList = paymentList;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public List<DlyFocusTypeBean> getDlyFocusTypeList() {
        return dlyFocusTypeList;
    }

    public void setDlyFocusTypeList(List<DlyFocusTypeBean> dlyFocusTypeList) {
        this.dlyFocusTypeList = dlyFocusTypeList;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getFocus_dole() {
        return focus_dole;
    }

    public void setFocus_dole(int focus_dole) {
        this.focus_dole = focus_dole;
    }

    public String getExchangeRegular() {
        return exchangeRegular;
    }

    public void setExchangeRegular(String exchangeRegular) {
        this.exchangeRegular = exchangeRegular;
    }
}
