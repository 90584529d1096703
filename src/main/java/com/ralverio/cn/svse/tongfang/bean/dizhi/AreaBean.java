/*
 * Serializable holder pairing an area name with a selection flag; the flag starts false and
 * changes only through setSelected, so callers must toggle it explicitly.
 */
package com.ralverio.cn.svse.tongfang.bean.dizhi;

import java.io.Serializable;

public class AreaBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String areaname;
	private boolean selected;

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
