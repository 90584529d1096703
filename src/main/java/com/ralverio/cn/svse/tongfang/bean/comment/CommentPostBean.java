/*
 * Reply to posting a comment; it carries only status and code.
 */
package com.ralverio.cn.svse.tongfang.bean.comment;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class CommentPostBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
}
