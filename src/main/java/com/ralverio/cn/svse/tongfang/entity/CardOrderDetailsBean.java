/*
 * Serializable record of one card order's details, where each field has a getter and setter with
 * no checks. It keeps two prices as doubles, an int order id, and strings for name, payment name,
 * phone, recharge detail, image, status text, sn, comment and exchange way.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 充值卡订单详情bean
 */
public class CardOrderDetailsBean implements Serializable {
    /**
     * Changing this value makes instances serialized with 1L fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String comment;
    private String exchangeWay;
    /**
     * Both prices are primitive doubles, so a price that was never set reads 0.0 and cannot be
     * told apart from a real zero.
     */
    private double mktprice;
    private double price;
    private String name;
    private String payment_name;
    /**
     * The phone number is held as a String, so leading zeros and any separators are kept exactly
     * as given.
     */
    private String phoneNo;
    private String rechargeDetail;
    private String spec_image;
    private String status_str;
    private String sn;
    /**
     * This is a primitive int, so an order id that was never set reads 0 rather than null.
     */
    private int orderId;


    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getRechargeDetail() {
        return rechargeDetail;
    }

    public void setRechargeDetail(String rechargeDetail) {
        this.rechargeDetail = rechargeDetail;
    }

    public String getExchangeWay() {
        return exchangeWay;
    }

    public void setExchangeWay(String exchangeWay) {
        this.exchangeWay = exchangeWay;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMktprice() {
        return mktprice;
    }

    public void setMktprice(double mktprice) {
        this.mktprice = mktprice;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSpec_image() {
        return spec_image;
    }

    public void setSpec_image(String spec_image) {
        this.spec_image = spec_image;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
