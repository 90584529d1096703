/*
 * Holds receipt data for an order detail: five strings named type, typeTitle, titleType,
 * titleTypeName and titleContent, each with a plain getter and setter. typeTitle and titleType are
 * separate fields despite their similar names, so set and read each one by its exact name.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class OrderDetailReceiptBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	private String typeTitle;
	private String titleType;
	private String titleTypeName;
	private String titleContent;

	public String getTypeTitle() {
		return typeTitle;
	}

	public void setTypeTitle(String typeTitle) {
		this.typeTitle = typeTitle;
	}

	public String getTitleContent() {
		return titleContent;
	}

	public void setTitleContent(String titleContent) {
		this.titleContent = titleContent;
	}

	public String getTitleTypeName() {
		return titleTypeName;
	}

	public void setTitleTypeName(String titleTypeName) {
		this.titleTypeName = titleTypeName;
	}

	public String getTitleType() {
		return titleType;
	}

	public void setTitleType(String titleType) {
		this.titleType = titleType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
