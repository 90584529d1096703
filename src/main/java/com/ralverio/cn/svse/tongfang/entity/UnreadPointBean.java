/*
 * Holds a single boolean unread flag with its accessors. The flag is false until setUnread is
 * called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class UnreadPointBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean unread;

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}
}
