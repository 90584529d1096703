/*
 * Serializable holder for one banner entry, with plain getters and setters that do no checks. It
 * keeps a name, type and business ids, separate mobile and web image strings, a sort value and a
 * link.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 导航广告接口的列表数据Bean
 */
public class BannerBean implements Serializable{
    /**
     * Serialization checks this value, so changing it makes instances written under 1L fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String type;
    /**
     * The snake-case names are kept as they stand, and the accessors mirror them, for example
     * getBusiness_id.
     */
    private String business_id;
    private String business_ext_id;
    private String mobile_image;
    private String web_image;
    /**
     * This is a primitive int, so an entry whose sort was never set reads as 0 rather than null.
     */
    private int sort;
    private String act_link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_ext_id() {
        return business_ext_id;
    }

    public void setBusiness_ext_id(String business_ext_id) {
        this.business_ext_id = business_ext_id;
    }

    public String getMobile_image() {
        return mobile_image;
    }

    public void setMobile_image(String mobile_image) {
        this.mobile_image = mobile_image;
    }

    public String getWeb_image() {
        return web_image;
    }

    public void setWeb_image(String web_image) {
        this.web_image = web_image;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getAct_link() {
        return act_link;
    }

    public void setAct_link(String act_link) {
        this.act_link = act_link;
    }
}
