/*
 * Holds one points record as plain serializable fields. It carries ids for the record, the member
 * and the point type, plus an operation type. It also has the point amount and the part already
 * used, start, end, creation and update times as longs, a reason, a check flag and an operator.
 * The products appear twice, as a raw string in product_jarr and as a list of ProductsBean. Every
 * field is set on its own, and none is derived from another.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class CoinInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int member_id;
	private int operate_type;
	private int point_type_id;
	private double point_cost;
	/**
	 * Nothing here keeps used_point_cost at or below point_cost; both values are stored exactly as
	 * given.
	 */
	private double used_point_cost;
	private long point_starttime;
	private long point_endtime;
	private long adddatetime;
	private String reason;
	private long update_time;
	private String is_check;
	/**
	 * Kept apart from products: setting one never updates the other, so callers have to keep the
	 * two in step themselves.
	 */
	private String product_jarr;

	private String operator;

	private List<ProductsBean> products;
	
	/**
	 * Starts false, which is also the Java default for boolean. It is not transient, so Java
	 * serialization writes it along with the data fields.
	 */
	private boolean show=false;

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public List<ProductsBean> getProducts() {
		return products;
	}

	public void setProducts(List<ProductsBean> products) {
		this.products = products;
	}

	public String getProduct_jarr() {
		return product_jarr;
	}

	public void setProduct_jarr(String product_jarr) {
		this.product_jarr = product_jarr;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public int getOperate_type() {
		return operate_type;
	}

	public void setOperate_type(int operate_type) {
		this.operate_type = operate_type;
	}

	public int getPoint_type_id() {
		return point_type_id;
	}

	public void setPoint_type_id(int point_type_id) {
		this.point_type_id = point_type_id;
	}

	public double getPoint_cost() {
		return point_cost;
	}

	public void setPoint_cost(double point_cost) {
		this.point_cost = point_cost;
	}

	public double getUsed_point_cost() {
		return used_point_cost;
	}

	public void setUsed_point_cost(double used_point_cost) {
		this.used_point_cost = used_point_cost;
	}

	public long getPoint_endtime() {
		return point_endtime;
	}

	public void setPoint_endtime(long point_endtime) {
		this.point_endtime = point_endtime;
	}

	public long getAdddatetime() {
		return adddatetime;
	}

	public void setAdddatetime(long adddatetime) {
		this.adddatetime = adddatetime;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public long getPoint_starttime() {
		return point_starttime;
	}

	public void setPoint_starttime(long point_starttime) {
		this.point_starttime = point_starttime;
	}

}
