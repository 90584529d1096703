/*
 * Serializable holder of one points record: ids for the record, the member and the point type,
 * plus an operation type and a cost kept as strings. It also holds start, end and add times, an
 * update time and a reason. Each accessor reads or writes its field with no conversion.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class PointDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The int ids default to zero, unlike the Long fields below, which default to null.
	 */
	private int id;

	private int member_id;

	private String operate_type;

	private int point_type_id;

	/**
	 * Stored as a String rather than a number, so any arithmetic must parse it first.
	 */
	private String point_cost;

	/**
	 * The time fields are boxed Long, so they are null until set. Unboxing a null one into a long
	 * throws NullPointerException.
	 */
	private Long point_starttime;

	private Long point_endtime;

	private Long adddatetime;

	private String reason;

	private Long update_time;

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

	public String getOperate_type() {
		return operate_type;
	}

	public void setOperate_type(String operate_type) {
		this.operate_type = operate_type;
	}

	public int getPoint_type_id() {
		return point_type_id;
	}

	public void setPoint_type_id(int point_type_id) {
		this.point_type_id = point_type_id;
	}

	public String getPoint_cost() {
		return point_cost;
	}

	public void setPoint_cost(String point_cost) {
		this.point_cost = point_cost;
	}

	public Long getPoint_starttime() {
		return point_starttime;
	}

	public void setPoint_starttime(Long point_starttime) {
		this.point_starttime = point_starttime;
	}

	public Long getPoint_endtime() {
		return point_endtime;
	}

	public void setPoint_endtime(Long point_endtime) {
		this.point_endtime = point_endtime;
	}

	public Long getAdddatetime() {
		return adddatetime;
	}

	public void setAdddatetime(Long adddatetime) {
		this.adddatetime = adddatetime;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Long update_time) {
		this.update_time = update_time;
	}

}
