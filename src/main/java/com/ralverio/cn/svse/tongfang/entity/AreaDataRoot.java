/*
 * Response envelope that extends JsonBaseBean, and its only added state is an AreaDataBean data
 * field that stays null until setData runs.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * 获取州市县地区接口根bean
 */

public class AreaDataRoot extends JsonBaseBean {
    private static final long serialVersionUID = 1L;
    private AreaDataBean data;

    public AreaDataBean getData() {
        return data;
    }

    public void setData(AreaDataBean data) {
        this.data = data;
    }
}
