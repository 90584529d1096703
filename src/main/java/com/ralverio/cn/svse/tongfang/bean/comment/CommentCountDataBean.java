/*
 * Comment totals for a goods item: the all, good, middle and bad counts as ints, each zero until
 * set. The class keeps the four values independently, and all_num is not computed from the others.
 */
package com.ralverio.cn.svse.tongfang.bean.comment;

import java.io.Serializable;

public class CommentCountDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int all_num;
	private int good_num;
	private int middle_num;
	private int bad_num;

	public int getAll_num() {
		return all_num;
	}

	public void setAll_num(int all_num) {
		this.all_num = all_num;
	}

	public int getGood_num() {
		return good_num;
	}

	public void setGood_num(int good_num) {
		this.good_num = good_num;
	}

	public int getMiddle_num() {
		return middle_num;
	}

	public void setMiddle_num(int middle_num) {
		this.middle_num = middle_num;
	}

	public int getBad_num() {
		return bad_num;
	}

	public void setBad_num(int bad_num) {
		this.bad_num = bad_num;
	}
}
