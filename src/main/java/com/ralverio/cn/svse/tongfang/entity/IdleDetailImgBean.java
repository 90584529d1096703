/*
 * Wraps one picture path string so a list of these can make up a listing's pictures.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class IdleDetailImgBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pic_path;

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}
}
