/*
 * Result of one picture upload: the item id it belongs to and two path strings, one for the large
 * picture and one for the small one. item_id is 0 until set.
 */
package com.ralverio.cn.svse.tongfang.bean.cart;

import java.io.Serializable;

public class UploadPicDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int item_id;
	private String big_pic;
	private String small_pic;

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public String getBig_pic() {
		return big_pic;
	}

	public void setBig_pic(String big_pic) {
		this.big_pic = big_pic;
	}

	public String getSmall_pic() {
		return small_pic;
	}

	public void setSmall_pic(String small_pic) {
		this.small_pic = small_pic;
	}
}
