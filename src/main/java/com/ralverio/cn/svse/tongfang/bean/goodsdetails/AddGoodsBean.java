/*
 * Declares no fields beyond serialVersionUID, so its state is whatever JsonBaseBean defines.
 */
package com.ralverio.cn.svse.tongfang.bean.goodsdetails;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class AddGoodsBean extends JsonBaseBean {

	private static final long serialVersionUID = 1L;
}
