/*
 * Response envelope that extends JsonBaseBean and adds one ActResultBean data field, which stays
 * null until setData is called.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 积分运动结果查询根bean
 */
public class ActResultRoot extends JsonBaseBean{
    private static final long serialVersionUID = 1L;

    private ActResultBean data;

    public ActResultBean getData() {
        return data;
    }

    public void setData(ActResultBean data) {
        this.data = data;
    }
}
