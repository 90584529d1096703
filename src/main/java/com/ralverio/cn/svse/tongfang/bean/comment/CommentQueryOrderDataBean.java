/*
 * Holds the goods of the queried order as a list of GoodsList, which is null until set.
 */
package com.ralverio.cn.svse.tongfang.bean.comment;

import java.io.Serializable;
import java.util.List;

public class CommentQueryOrderDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<GoodsList> goodsList;

	public List<GoodsList> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsList> goodsList) {
		this.goodsList = goodsList;
	}
}
