/*
 * Pairs a list of MemberPointItemBean entries with one MemberPointImgBean image. The two are set
 * separately, and the getter returns the stored list itself, not a copy.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

public class MemberPointBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<MemberPointItemBean> memberPointList;
	private MemberPointImgBean image;

	public List<MemberPointItemBean> getMemberPointList() {
		return memberPointList;
	}

	public void setMemberPointList(List<MemberPointItemBean> memberPointList) {
		this.memberPointList = memberPointList;
	}

	public MemberPointImgBean getImage() {
		return image;
	}

	public void setImage(MemberPointImgBean image) {
		this.image = image;
	}

}
