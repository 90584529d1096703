/*
 * Response whose data carries the comment totals by rating, in a CommentCountDataBean.
 */
package com.ralverio.cn.svse.tongfang.bean.comment;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class CommentCountBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private CommentCountDataBean data;

	public CommentCountDataBean getData() {
		return data;
	}

	public void setData(CommentCountDataBean data) {
		this.data = data;
	}
}
