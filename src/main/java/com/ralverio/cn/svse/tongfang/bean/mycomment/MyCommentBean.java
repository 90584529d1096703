/*
 * Wraps one MyCommentDataBean under data on top of JsonBaseBean; data stays null until setData
 * assigns it.
 */
package com.ralverio.cn.svse.tongfang.bean.mycomment;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 我的评论
 */
public class MyCommentBean extends JsonBaseBean{

	private static final long serialVersionUID = 1L;
	private MyCommentDataBean data;

	public MyCommentDataBean getData() {
		return data;
	}

	public void setData(MyCommentDataBean data) {
		this.data = data;
	}

}
