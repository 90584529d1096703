/*
 * Wraps one list of MyCommentDataResultBean entries; the list is null until set, and the setter
 * keeps the caller's list reference.
 */
package com.ralverio.cn.svse.tongfang.bean.mycomment;

import java.io.Serializable;
import java.util.List;

public class MyCommentDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<MyCommentDataResultBean> result;

	public List<MyCommentDataResultBean> getResult() {
		return result;
	}

	public void setResult(List<MyCommentDataResultBean> result) {
		this.result = result;
	}
}
