/*
 * Maps a JSON object with capitalized keys onto lowercase fields. Jackson @JsonProperty
 * annotations bind keys such as ShipperCode and TracesList to their fields. Every method is a
 * plain getter or setter.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Given no arguments, so field, getter and setter visibility stay at the mapper's default rules.
 */
@JsonAutoDetect
public class LogisticsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The field name eBusinessID also matches geteBusinessID and seteBusinessID, so Jackson treats
	 * all three as one property under the key EBusinessID.
	 */
	@JsonProperty("EBusinessID")
	private String eBusinessID;
	@JsonProperty("Reason")
	private String reason;
	@JsonProperty("ShipperCode")
	private String shipperCode;
	@JsonProperty("LogisticCode")
	private String logisticCode;
	/**
	 * Typed as String, so any success check is a string comparison rather than a boolean test.
	 */
	@JsonProperty("Success")
	private String success;
	@JsonProperty("State")
	private String state;
	/**
	 * Traces is a single String, while TracesList is a list of LogisticsItemBean. They are
	 * separate keys, and nothing here converts one into the other.
	 */
	@JsonProperty("Traces")
	private String traces;

	@JsonProperty("TracesList")
	private List<LogisticsItemBean> tracesList;

	/**
	 * These two fields carry no annotation, so they bind under their own names, companyName and
	 * companyPhone.
	 */
	private String companyName;
	private String companyPhone;

	public String geteBusinessID() {
		return eBusinessID;
	}

	public void seteBusinessID(String eBusinessID) {
		this.eBusinessID = eBusinessID;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}

	public String getShipperCode() {
		return shipperCode;
	}

	public void setShipperCode(String shipperCode) {
		this.shipperCode = shipperCode;
	}

	public String getLogisticCode() {
		return logisticCode;
	}

	public void setLogisticCode(String logisticCode) {
		this.logisticCode = logisticCode;
	}

	public List<LogisticsItemBean> getTracesList() {
		return tracesList;
	}

	public void setTracesList(List<LogisticsItemBean> tracesList) {
		this.tracesList = tracesList;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getTraces() {
		return traces;
	}

	public void setTraces(String traces) {
		this.traces = traces;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
