/*
 * Adds one OrderListBean data field to JsonBaseBean. The getter and setter pass it through
 * unchanged, and it is null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class OrderListRoot extends JsonBaseBean{

    private static final long serialVersionUID = 1L;
    
    private OrderListBean data;

    public OrderListBean getData() {
        return data;
    }

    public void setData(OrderListBean data) {
        this.data = data;
    }

}
