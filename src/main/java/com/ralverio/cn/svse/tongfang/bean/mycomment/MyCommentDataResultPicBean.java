/*
 * Describes one comment picture by its item_id and two path strings, big_path and small_path,
 * which are stored and returned unchanged. MyCommentDataResultBean holds a list of these as
 * piclist.
 */
package com.ralverio.cn.svse.tongfang.bean.mycomment;

import java.io.Serializable;

public class MyCommentDataResultPicBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int item_id;
	private String big_path;
	private String small_path;
	
	public int getItem_id() {
		return item_id;
	}
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	public String getBig_path() {
		return big_path;
	}
	public void setBig_path(String big_path) {
		this.big_path = big_path;
	}
	public String getSmall_path() {
		return small_path;
	}
	public void setSmall_path(String small_path) {
		this.small_path = small_path;
	}
}
