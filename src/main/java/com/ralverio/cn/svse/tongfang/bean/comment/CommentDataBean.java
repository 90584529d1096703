/*
 * Wraps the comment rows in a list named result, so the reply reads data.result; result is null
 * until set.
 */
package com.ralverio.cn.svse.tongfang.bean.comment;

import java.io.Serializable;
import java.util.List;

public class CommentDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<CommentDataResultBean> result;

	public List<CommentDataResultBean> getResult() {
		return result;
	}

	public void setResult(List<CommentDataResultBean> result) {
		this.result = result;
	}
}
