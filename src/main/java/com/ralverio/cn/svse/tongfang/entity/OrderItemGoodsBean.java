/*
 * Describes one goods line in an order: name, image, two prices, quantity, addon in two forms and
 * a waybill number.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class OrderItemGoodsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String image;
	private double price;
	/**
	 * Kept next to price with no relation enforced; either may be larger or zero.
	 */
	private double mktprice;
	/**
	 * Defaults to 0 and is never checked, so a line total would need price times num computed
	 * elsewhere.
	 */
	private int num;
	/**
	 * The addon string and addonList are set separately and never synced, so code that updates one
	 * must update the other.
	 */
	private String addon;
	private List<ShoppingCartSpecBean> addonList;
	/**
	 * Null until set; a line with no shipment keeps it null.
	 */
	private String waybill_num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getMktprice() {
		return mktprice;
	}

	public void setMktprice(double mktprice) {
		this.mktprice = mktprice;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getAddon() {
		return addon;
	}

	public void setAddon(String addon) {
		this.addon = addon;
	}

	public List<ShoppingCartSpecBean> getAddonList() {
		return addonList;
	}

	public void setAddonList(List<ShoppingCartSpecBean> addonList) {
		this.addonList = addonList;
	}

	public String getWaybill_num() {
		return waybill_num;
	}

	public void setWaybill_num(String waybill_num) {
		this.waybill_num = waybill_num;
	}
}
