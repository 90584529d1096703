/*
 * Response whose data holds only the cart item count, in a CartNumDataBean.
 */
package com.ralverio.cn.svse.tongfang.bean.cart;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class CartNumBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
	private CartNumDataBean data;

	public CartNumDataBean getData() {
		return data;
	}

	public void setData(CartNumDataBean data) {
		this.data = data;
	}
}
