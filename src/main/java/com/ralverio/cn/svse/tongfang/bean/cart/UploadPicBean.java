/*
 * Response to a picture upload; data holds the item id together with the large and small picture
 * paths.
 */
package com.ralverio.cn.svse.tongfang.bean.cart;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class UploadPicBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private UploadPicDataBean data;

	public UploadPicDataBean getData() {
		return data;
	}

	public void setData(UploadPicDataBean data) {
		this.data = data;
	}
}
