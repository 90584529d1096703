/*
 * Holds an int status and two long time values for one state, with no logic.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class ShakeStatusBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A plain int whose meanings are fixed by callers; it defaults to 0.
	 */
	private int status;
	private long timestamp;
	/**
	 * Nothing here compares endTime with timestamp; any check of one against the other is done by
	 * callers.
	 */
	private long endTime;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
