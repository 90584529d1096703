/*
 * Holds a card name, a price and a market price, a game area, a mobile number and a product id as
 * independent serializable fields with plain accessors; nothing here relates price to mktprice.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class CheckFareBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String cardname;
	/**
	 * Both prices are doubles, so arithmetic on them is binary floating point: 0.1 + 0.2 yields
	 * 0.30000000000000004, not 0.3.
	 */
	private double price;
	private String game_area;
	private String mobileNo;
	/**
	 * An unset productId reads as 0, which cannot be told apart from a real id of 0.
	 */
	private int productId;
	private double mktprice;
	
	public String getCardname() {
		return cardname;
	}
	public void setCardname(String cardname) {
		this.cardname = cardname;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getGame_area() {
		return game_area;
	}
	public void setGame_area(String game_area) {
		this.game_area = game_area;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public double getMktprice() {
		return mktprice;
	}
	public void setMktprice(double mktprice) {
		this.mktprice = mktprice;
	}
	
}
