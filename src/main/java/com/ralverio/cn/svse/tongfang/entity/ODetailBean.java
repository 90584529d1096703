/*
 * Bundles one order-detail payload: the order info, its item list, the receipt data and a server
 * timestamp. The getters are declared before the fields they return, which Java allows. Each
 * getter returns the stored reference unchanged.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

/** 
 * @ClassName: ODetailBean 
 * @Description: 订单详情
 */
public class ODetailBean implements Serializable{

	private static final long serialVersionUID = 1L;
    public ODetailOrderInfoBean getOrder() {
		return order;
	}
	public void setOrder(ODetailOrderInfoBean order) {
		this.order = order;
	}
	public long getServerTime() {
		return serverTime;
	}
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	public List<ODetailOrderItemBean> getItemList() {
		return itemList;
	}
	public void setItemList(List<ODetailOrderItemBean> itemList) {
		this.itemList = itemList;
	}
	public OrderDetailReceiptBean getReceipt() {
		return receipt;
	}
	public void setReceipt(OrderDetailReceiptBean receipt) {
		this.receipt = receipt;
	}

	private ODetailOrderInfoBean order;
	private List<ODetailOrderItemBean> itemList;
	private OrderDetailReceiptBean receipt;
	/**
	 * Server time held as a long and read back unchanged by getServerTime. Its unit is not fixed
	 * in this class.
	 */
	private long serverTime;
}
