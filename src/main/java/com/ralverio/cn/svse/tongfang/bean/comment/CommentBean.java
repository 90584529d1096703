/*
 * Comment list response; data wraps the list of comments in CommentDataBean.result.
 */
package com.ralverio.cn.svse.tongfang.bean.comment;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class CommentBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private CommentDataBean data;

	public CommentDataBean getData() {
		return data;
	}

	public void setData(CommentDataBean data) {
		this.data = data;
	}
}
