/*
 * Serializable description of one points-channel focus tag, with a plain getter and setter for
 * each field. It holds an id, name, title, description, mobile and web images, a sort weight and a
 * type id.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 积分通道焦点数据接口返回bean
 */
public class ChannelTagBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int tag_id;//商品标签ID
    private String tag_name;//商品标签名称
    private String tag_title;//商品标签图片地址
    private String describe;//焦点描述
    private String mobile_image;//手机端展示图
    private String web_image;//web端展示图
    /**
     * No ordering happens in this bean, which only stores the value.
     */
    private int sort;//排序，值越大排在越前面
    /**
     * type_id is a primitive int, so a value that was never set reads 0, which matches the first
     * type listed in the field comment.
     */
    private int type_id;//积分通道类型：0元开团 1助力金团 2活跃金团 3第一个月免费月卡 4限时0元抽奖

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    public String getTag_title() {
        return tag_title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public void setMobile_image(String mobile_image) {
        this.mobile_image = mobile_image;
    }

    public String getMobile_image() {
        return mobile_image;
    }

    public void setWeb_image(String web_image) {


        this.web_image = web_image;
    }

    public String getWeb_image() {
        return web_image;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }
}
