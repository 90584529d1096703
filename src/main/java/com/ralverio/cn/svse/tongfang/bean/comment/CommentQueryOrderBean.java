/*
 * Response listing an order's goods; data holds the GoodsList entries.
 */
package com.ralverio.cn.svse.tongfang.bean.comment;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class CommentQueryOrderBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private CommentQueryOrderDataBean data;

	public CommentQueryOrderDataBean getData() {
		return data;
	}

	public void setData(CommentQueryOrderDataBean data) {
		this.data = data;
	}
}
