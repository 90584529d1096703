/*
 * Describes one goods item with ids, a name, a price held as text, a thumbnail and two long time
 * values. Price can be set from a String, which is stored as given, or from a Double, which is
 * converted to text.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import java.io.Serializable;

public class ProductsDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int goods_id;
	private int tag_id;
	private String name;
	private String price;
	private String thumbnail;
	private long end_time;
	private long offset_time;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getTag_id() {
		return tag_id;
	}

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public long getOffset_time() {
		return offset_time;
	}

	public void setOffset_time(long offset_time) {
		this.offset_time = offset_time;
	}

	// 购物车、订单跳商品详情时传入的是数值价格
	public void setPrice(Double price) {
		// Goes through String.valueOf(Object), so 12.5 becomes "12.5", 12.0 becomes "12.0",
		// 12345678.0 becomes "1.2345678E7", and a null Double stores the text "null" rather than
		// null.
		this.price = String.valueOf(price);
	}
}
