/*
 * Being a subclass, it can be used wherever a MyCommentDataResultBean is expected; uname is the
 * only field it adds.
 */
package com.ralverio.cn.svse.tongfang.bean.comment;

import com.ralverio.cn.svse.tongfang.bean.mycomment.MyCommentDataResultBean;

/**
 * 商品的一条评价，比我的评价 MyCommentDataResultBean 多了评价人昵称
 */
public class CommentDataResultBean extends MyCommentDataResultBean {

	private static final long serialVersionUID = 1L;
	private String uname;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
