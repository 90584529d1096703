/*
 * Groups the user's history: a list of travel records, one activity record page object, and two
 * URL strings kept with them for building image addresses. Getters return the same references the
 * setters stored.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

/** 
 * @ClassName: MyRecordBean 
 * @Description: 历史记录的信息
 */
public class MyRecordBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<MyTravelRecordBean> travelRecordList;
	private MyActivityRecordBean activityRecordPage;
	/**
	 * Base string for composing image addresses. This class only stores it; it does no
	 * concatenation itself.
	 */
	private String actUrl;// 拼接图片地址
	/**
	 * Second URL string, stored and returned unchanged.
	 */
	private String traUrl;
	
	public List<MyTravelRecordBean> getTravelRecordList() {
		return travelRecordList;
	}
	public void setTravelRecordList(List<MyTravelRecordBean> travelRecordList) {
		this.travelRecordList = travelRecordList;
	}
	public MyActivityRecordBean getActivityRecordPage() {
		return activityRecordPage;
	}
	public void setActivityRecordPage(MyActivityRecordBean activityRecordPage) {
		this.activityRecordPage = activityRecordPage;
	}
	/**
	 * 拼接图片地址
	 * @return
	 */
	public String getActUrl() {
		return actUrl;
	}
	public void setActUrl(String actUrl) {
		this.actUrl = actUrl;
	}
	public String getTraUrl() {
		return traUrl;
	}
	public void setTraUrl(String traUrl) {
		this.traUrl = traUrl;
	}

	
	
	

	
}
