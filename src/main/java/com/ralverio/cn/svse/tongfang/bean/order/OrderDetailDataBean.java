/*
 * Groups the parts of an order detail: a typed order record, a typed list of item entries, and
 * three fields kept as plain Object, so any value assigned to those three is stored without a type
 * check.
 */
package com.ralverio.cn.svse.tongfang.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderDetailDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Typed as Object, like listDel and orderMeta, so callers must cast or inspect it before use.
	 */
	private Object deliveryList;

	private List<OrderDetailItemList> itemList;

	private Object listDel;

	private OrderDetailOrderBean order;

	private Object orderMeta;

	public Object getDeliveryList() {
		return deliveryList;
	}

	public void setDeliveryList(Object deliveryList) {
		this.deliveryList = deliveryList;
	}

	public List<OrderDetailItemList> getItemList() {
		return itemList;
	}

	public void setItemList(List<OrderDetailItemList> itemList) {
		this.itemList = itemList;
	}

	public Object getListDel() {
		return listDel;
	}

	public void setListDel(Object listDel) {
		this.listDel = listDel;
	}

	public OrderDetailOrderBean getOrder() {
		return order;
	}

	public void setOrder(OrderDetailOrderBean order) {
		this.order = order;
	}

	public Object getOrderMeta() {
		return orderMeta;
	}

	public void setOrderMeta(Object orderMeta) {
		this.orderMeta = orderMeta;
	}

}
