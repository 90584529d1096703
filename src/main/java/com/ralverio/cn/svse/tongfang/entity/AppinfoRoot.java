/*
 * Response envelope that extends JsonBaseBean and adds one data field holding a list of
 * AppinfoBean items.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

import java.util.List;

/**
 * 商圈模块接口的列表数据根bean
 */
public class AppinfoRoot extends JsonBaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * This field is null until it is set, and the getter returns the stored list reference itself.
     */
    private List<AppinfoBean> data;

    public List<AppinfoBean> getData() {
        return data;
    }

    public void setData(List<AppinfoBean> data) {
        this.data = data;
    }
}
