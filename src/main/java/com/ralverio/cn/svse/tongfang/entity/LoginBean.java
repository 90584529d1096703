/*
 * Holds cart counters and times, along with face, uName, nickName and name strings. It also
 * carries a merchant id, a cookie id, a completion flag, mobile and service contact strings, an
 * alias and two intro texts. Every field is a plain value with a matching getter and setter, and
 * none is derived from another.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class LoginBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cartNum;
	/**
	 * serverTime and endTime are ints, so values above 2147483647 cannot be held; GoodsDetailsBean
	 * keeps its serverTime as a long instead.
	 */
	private int serverTime;
	private String face;
	private String uName;
	private String nickName;
	private int cartGoodsNum;
	/**
	 * Kept as a String, unlike int ids such as member_id in CoinInfoBean, so any numeric use needs
	 * parsing by the caller.
	 */
	private String companyId;//商家id
	private int endTime;
	private String userCookieId;
	private String name;
	/**
	 * This flag is a String, not a boolean, so checks on it are string comparisons, and an unset
	 * value is null rather than false.
	 */
	private String is_complete;

	private String mobile;//手机号码
	private String servicePhone;//联系电话
	private String serviceQQ;//在线QQ
	private String serviceWeixin;//在线微信
	private String jgAlia;

	/**
	 * The two intro strings are independent, and nothing here chooses between them.
	 */
	private String guanAiIntro;
	private String xianZhiIntro;

	public String getServiceWeixin() {
		return serviceWeixin;
	}

	public void setServiceWeixin(String serviceWeixin) {
		this.serviceWeixin = serviceWeixin;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getServiceQQ() {
		return serviceQQ;
	}

	public void setServiceQQ(String serviceQQ) {
		this.serviceQQ = serviceQQ;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public String getUserCookieId() {
		return userCookieId;
	}

	public void setUserCookieId(String userCookieId) {
		this.userCookieId = userCookieId;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	/**
	 * The accessors are named getuName and setuName with a lowercase u, so the JavaBeans property
	 * derived from this pair is uName.
	 */
	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public int getCartNum() {
		return cartNum;
	}

	public void setCartNum(int cartNum) {
		this.cartNum = cartNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getServerTime() {
		return serverTime;
	}

	public void setServerTime(int serverTime) {
		this.serverTime = serverTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCartGoodsNum() {
		return cartGoodsNum;
	}

	public void setCartGoodsNum(int cartGoodsNum) {
		this.cartGoodsNum = cartGoodsNum;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getIs_complete() {
		return is_complete;
	}

	public void setIs_complete(String is_complete) {
		this.is_complete = is_complete;
	}

	public String getGuanAiIntro() {
		return guanAiIntro;
	}

	public void setGuanAiIntro(String guanAiIntro) {
		this.guanAiIntro = guanAiIntro;
	}

	public String getXianZhiIntro() {
		return xianZhiIntro;
	}

	public void setXianZhiIntro(String xianZhiIntro) {
		this.xianZhiIntro = xianZhiIntro;
	}

	public String getJgAlia() {
		return jgAlia;
	}

	public void setJgAlia(String jgAlia) {
		this.jgAlia = jgAlia;
	}
}
