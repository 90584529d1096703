/*
 * Carries one entry of the user's activity record list: the record id, the activity it refers to,
 * the activity's name, period and picture. It is a plain serializable holder whose getters return
 * exactly what the setters stored.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 我的记录--我的活动信息Bean
 *
 */
public class MyActivityRecordInfoBean implements Serializable{
	/**
	 * Explicit fixed UID. Serialized copies stay readable only while this value is unchanged.
	 */
	private static final long serialVersionUID = -7655012014819476665L;
	/**记录id*/
	private int activity_record_id;
	/**活动id*/
	private int activity_id;
	/**活动名称*/
	private String activity_name;
	/**活动时期*/
	private String activity_period;
	/**活动图片*/
	private String activity_record_pic;
	
	/**
	 * This is the id of the record itself, separate from activity_id, which identifies the
	 * activity the record points to.
	 */
	public int getActivity_record_id() {
		return activity_record_id;
	}
	public void setActivity_record_id(int activity_record_id) {
		this.activity_record_id = activity_record_id;
	}
	public int getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}
	public String getActivity_name() {
		return activity_name;
	}
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	/**
	 * Returns the period text as stored. It is a string, so no date parsing or range check happens
	 * here.
	 */
	public String getActivity_period() {
		return activity_period;
	}
	public void setActivity_period(String activity_period) {
		this.activity_period = activity_period;
	}
	public String getActivity_record_pic() {
		return activity_record_pic;
	}
	public void setActivity_record_pic(String activity_record_pic) {
		this.activity_record_pic = activity_record_pic;
	}
}
