/*
 * Holds one order as a serializable data object: ids, the status code with its display text, order
 * times, shipping and waybill details, payment details and the list of goods in the order. Each
 * private field has a getter and setter that read or write it directly, with no checks, copies or
 * derived values. Pairs such as status and status_str, or itemNum and the size of orderItems,
 * match only if callers set both.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class OrderItemBean implements Serializable {

    /**
     * Changing this fixed id makes instances serialized with the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    //订单号
    private int order_id;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    //订单sn
    private String sn;

    //库配单类型
    private int order_type;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    //订单状态码
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    //订单状态
    private String status_str;

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    //下单时间
    private String create_time_str;

    public String getCreate_time_str() {
        return create_time_str;
    }

    public void setCreate_time_str(String create_time_str) {
        this.create_time_str = create_time_str;
    }

    //配送名称
    private String ship_name;

    public String getShip_name() {
        return ship_name;
    }

    public void setShip_name(String ship_name) {
        this.ship_name = ship_name;
    }

    //支付方式名称
    private String payment_name;

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    //订单总价格
    private double order_amount;

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    //下单时间
    private int create_time;

    /**
     * The order time is kept in two forms, this int and create_time_str. Neither is derived from
     * the other here, so updating one leaves the other unchanged.
     */
    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    //订单里的商品列表
    private List<OrderItemGoodsBean> orderItems;

    /**
     * Returns the stored list itself, so changes made through the returned reference change this
     * order's items. It is null until setOrderItems runs.
     */
    public List<OrderItemGoodsBean> getOrderItems() {
        return orderItems;
    }

    /**
     * Stores the caller's reference as is, so later changes to that list show up here.
     */
    public void setOrderItems(List<OrderItemGoodsBean> orderItems) {
        this.orderItems = orderItems;
    }

    //订单里商品的商品名称
    private String goods_title;

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    //评价标识
    private int comment_status;

    public int getComment_status() {
        return comment_status;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    //订单物流公司代码
    private String shipping_id;

    public String getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    //订单物流公司名称
    private String shipping_type;

    public String getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(String shipping_type) {
        this.shipping_type = shipping_type;
    }

    //订单物流单号
    private String waybill_num;

    public String getWaybill_num() {
        return waybill_num;
    }

    public void setWaybill_num(String waybill_num) {
        this.waybill_num = waybill_num;
    }

    //订单包含的商品项数
    private int itemNum;

    /**
     * Set on its own and never computed from the size of orderItems.
     */
    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    //支付方式CODE
    private String payment_type;

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    //canConfirm
    private int canConfirm;

    /**
     * An int flag rather than a boolean. It is zero when never set.
     */
    public int getCanConfirm() {
        return canConfirm;
    }

    public void setCanConfirm(int canConfirm) {
        this.canConfirm = canConfirm;
    }

    //订单是否可以取消
    private boolean isCancle;

    //包裹数量
    private int packNum;

    public int getPackNum() {
        return packNum;
    }

    public void setPackNum(int packNum) {
        this.packNum = packNum;
    }

    /**
     * setCancle and setisCancle both write the same isCancle field. isCancle() reads it back, and
     * it is false until one of them runs.
     */
    public void setCancle(boolean isCancle) {
        this.isCancle = isCancle;
    }

    public boolean isCancle() {
        return isCancle;
    }

    /**
     * Has the same effect as setCancle.
     */
    public void setisCancle(boolean isCancle) {
        this.isCancle = isCancle;
    }

    /**
     * Accessors for order_type, which is declared near sn above. Like the other int fields, it
     * reads zero when never set.
     */
    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }
}
