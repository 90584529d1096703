/*
 * Holds one logistics entry as two strings, a time and a station text, with no logic.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class LogisticsItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as an unparsed string, so any sorting by time must parse it elsewhere.
	 */
	private String acceptTime;
	private String acceptStation;

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public String getAcceptStation() {
		return acceptStation;
	}

	public void setAcceptStation(String acceptStation) {
		this.acceptStation = acceptStation;
	}
}
