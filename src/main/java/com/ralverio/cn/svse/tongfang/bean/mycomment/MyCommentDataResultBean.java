/*
 * Holds one comment entry: score, remark, audit fields, item name, image, price and a piclist of
 * MyCommentDataResultPicBean. Accessors pass values through unchanged, except getPrice, which
 * formats the stored double with StringUtils.numFormat and returns a String.
 */
package com.ralverio.cn.svse.tongfang.bean.mycomment;

import com.ralverio.cn.svse.tongfang.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MyCommentDataResultBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id_;
	private int score;
	private int item_id;
	private String addon;
	private int sn1;
	private String remark;
	/**
	 * is_anonymous and audit_status are kept as raw strings; nothing here checks or converts their
	 * values.
	 */
	private String is_anonymous;
	/**
	 * A long passed through as it is, with no unit or time zone applied here.
	 */
	private long release_date;
	private String audit_status;
	private String admin_msg;
	private String image;
	private String name;
	private double price;
	/**
	 * Each element also carries its own item_id; nothing here checks that it matches this entry's
	 * item_id.
	 */
	private List<MyCommentDataResultPicBean> piclist;
	
	
	
	public String getAdmin_msg() {
		return admin_msg;
	}
	public void setAdmin_msg(String admin_msg) {
		this.admin_msg = admin_msg;
	}
	public String getAudit_status() {
		return audit_status;
	}
	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getId_() {
		return id_;
	}
	public void setId_(int id_) {
		this.id_ = id_;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getItem_id() {
		return item_id;
	}
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getIs_anonymous() {
		return is_anonymous;
	}
	public void setIs_anonymous(String is_anonymous) {
		this.is_anonymous = is_anonymous;
	}
	public long getRelease_date() {
		return release_date;
	}
	public void setRelease_date(long release_date) {
		this.release_date = release_date;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddon() {
		return addon;
	}
	public void setAddon(String addon) {
		this.addon = addon;
	}
	public int getSn1() {
		return sn1;
	}
	public void setSn1(int sn1) {
		this.sn1 = sn1;
	}
	public List<MyCommentDataResultPicBean> getPiclist() {
		return piclist;
	}
	public void setPiclist(List<MyCommentDataResultPicBean> piclist) {
		this.piclist = piclist;
	}
	/**
	 * setPrice takes a double but getPrice returns a String, so the property does not round-trip
	 * one type. OrderPrice uses the same pattern for needPayMoney and shippingPrice.
	 */
	public String getPrice() {
		return StringUtils.numFormat(price);
	}
	public void setPrice(double price) {
		this.price = price;
	}
	
}
