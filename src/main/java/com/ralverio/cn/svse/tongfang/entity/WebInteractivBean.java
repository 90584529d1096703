/*
 * Pairs two string ids, urseId and activityId, with plain getters and setters. Both stay null
 * until set, and neither is validated.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class WebInteractivBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String urseId;
	private String activityId;

	public String getUrseId() {
		return urseId;
	}

	public void setUrseId(String urseId) {
		this.urseId = urseId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
}
