/*
 * Holds the header data of one order shown on the order detail screen: amounts, payment and
 * shipping details, the recipient's contact and address fields, status codes and times. It is a
 * plain serializable holder. Each getter returns what its setter stored, with no derived values
 * and no checks between fields. Money amounts are doubles while shipping_amount is an int, and
 * status is numeric while pay_status and ship_status are strings, so callers must read each field
 * with its own type.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/** 
 * @ClassName: ODetailOrderInfoBean 
 * @Description: 订单信息
 */
public class ODetailOrderInfoBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String ship_mobile ;
	/**
	 * goods_amount, paymoney and order_amount are doubles, so a value like 19.9 is a binary
	 * approximation; compare or sum them with rounding in mind. No relation between the three is
	 * enforced here.
	 */
	private double goods_amount 	;
	private double paymoney 	;
	private double order_amount 	;
	/**
	 * Payment status is kept as a string, unlike the numeric status field below. No allowed values
	 * are defined here.
	 */
	private String pay_status 	;
	private String ship_name ;
	/**
	 * The shipping cost is an int, unlike the other money fields, so a fractional fee cannot be
	 * held.
	 */
	private int shipping_amount ;
	private String remark	 ;
	private double deduct_money 	;
	private String ship_email 	;
	/**
	 * This id and the other ids below (shipping_id, payment_id, regionid) are strings. They
	 * compare as text, so "07" and "7" are different values.
	 */
	private String address_id;
	/**
	 * Order status as an int code, with no constants or validation in this class.
	 */
	private int status;
	private String point_use_type	 ;
	private String point_use_name 	;
	private String shipping_id 		;
	private String ship_tel ;
	private String payment_id	 ;
	private String payment_type 	 ;
	private String receive_mode 	;
	private String ship_zip	 ;
	private String ship_addr ;
	private String ship_status ;
	private String waybill_num 	;
	/**
	 * Deducted points are held as a double, so a fractional value is accepted and returned
	 * unchanged.
	 */
	private double deduct_point 	;
	/**
	 * The amount still due is stored independently. It is not computed here from order_amount,
	 * paymoney or deduct_money.
	 */
	private double need_pay_money ;
	/**
	 * This flag is read through isCancle() and written through setisCancle(). It is false until
	 * set.
	 */
	private boolean isCancle ;
	/**
	 * Order serial string, stored without any format check.
	 */
	private String sn 		;
	private int member_id ;
	/**
	 * pay_end_time is a long while create_time is an int, so the two hold different ranges.
	 * Compare them only after converting to a common type and unit.
	 */
	private long pay_end_time;
	private String shipping_type ;
	private String shipping_area ;
	private String regionid ;
	private String payment_name 	 ;
	private int create_time ;

	public String getShip_mobile() {
		return ship_mobile;
	}
	public void setShip_mobile(String ship_mobile) {
		this.ship_mobile = ship_mobile;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getShipping_amount() {
		return shipping_amount;
	}
	public void setShipping_amount(int shipping_amount) {
		this.shipping_amount = shipping_amount;
	}
	public String getShip_name() {
		return ship_name;
	}
	public void setShip_name(String ship_name) {
		this.ship_name = ship_name;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public double getGoods_amount() {
		return goods_amount;
	}
	public void setGoods_amount(double goods_amount) {
		this.goods_amount = goods_amount;
	}
	public double getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(double paymoney) {
		this.paymoney = paymoney;
	}
	public double getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(double order_amount) {
		this.order_amount = order_amount;
	}
	public double getDeduct_money() {
		return deduct_money;
	}
	public void setDeduct_money(double deduct_money) {
		this.deduct_money = deduct_money;
	}
	public String getShip_email() {
		return ship_email;
	}
	public void setShip_email(String ship_email) {
		this.ship_email = ship_email;
	}
	public String getAddress_id() {
		return address_id;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public String getPoint_use_type() {
		return point_use_type;
	}
	public void setPoint_use_type(String point_use_type) {
		this.point_use_type = point_use_type;
	}
	public String getShip_addr() {
		return ship_addr;
	}
	public void setShip_addr(String ship_addr) {
		this.ship_addr = ship_addr;
	}
	public String getWaybill_num() {
		return waybill_num;
	}
	public void setWaybill_num(String waybill_num) {
		this.waybill_num = waybill_num;
	}
	public double getDeduct_point() {
		return deduct_point;
	}
	public void setDeduct_point(double deduct_point) {
		this.deduct_point = deduct_point;
	}
	/**
	 * Returns the flag as stored, which is false if it was never set.
	 */
	public boolean isCancle() {
		return isCancle;
	}
	/**
	 * This is the only writer of isCancle. Any caller, or any tool that sets fields by method
	 * name, must use this exact spelling.
	 */
	public void setisCancle(boolean isCancle) {
		this.isCancle = isCancle;
	}
	/**
	 * Returns the stored amount exactly, with no recalculation from the other money fields.
	 */
	public double getNeed_pay_money() {
		return need_pay_money;
	}
	public void setNeed_pay_money(double need_pay_money) {
		this.need_pay_money = need_pay_money;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getShipping_type() {
		return shipping_type;
	}
	public void setShipping_type(String shipping_type) {
		this.shipping_type = shipping_type;
	}
	public String getShipping_area() {
		return shipping_area;
	}
	public void setShipping_area(String shipping_area) {
		this.shipping_area = shipping_area;
	}
	public int getMember_id() {
		return member_id;
	}
	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}
	public long getPay_end_time() {
		return pay_end_time;
	}
	public void setPay_end_time(long pay_end_time) {
		this.pay_end_time = pay_end_time;
	}
	public String getShipping_id() {
		return shipping_id;
	}
	public void setShipping_id(String shipping_id) {
		this.shipping_id = shipping_id;
	}
	public String getShip_status() {
		return ship_status;
	}
	public void setShip_status(String ship_status) {
		this.ship_status = ship_status;
	}
	public String getRegionid() {
		return regionid;
	}
	public void setRegionid(String regionid) {
		this.regionid = regionid;
	}
	public String getPayment_name() {
		return payment_name;
	}
	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}
	public int getCreate_time() {
		return create_time;
	}
	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}
	public String getPoint_use_name() {
		return point_use_name;
	}
	public void setPoint_use_name(String point_use_name) {
		this.point_use_name = point_use_name;
	}
	public String getShip_tel() {
		return ship_tel;
	}
	public void setShip_tel(String ship_tel) {
		this.ship_tel = ship_tel;
	}
	public String getReceive_mode() {
		return receive_mode;
	}
	public void setReceive_mode(String receive_mode) {
		this.receive_mode = receive_mode;
	}
	public String getPayment_id() {
		return payment_id;
	}
	public void setPayment_id(String payment_id) {
		this.payment_id = payment_id;
	}
	public String getPayment_type() {
		return payment_type;
	}
	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}
	public String getShip_zip() {
		return ship_zip;
	}
	public void setShip_zip(String ship_zip) {
		this.ship_zip = ship_zip;
	}
}
