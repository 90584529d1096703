/*
 * Serializable description of one card category, with a plain getter and setter for each field. It
 * holds int id, sort and type values plus name, content and image strings.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 获取充值卡商品分类接口列表数据Bean
 */
public class CardSortListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 分类ID
     */
    private int card_id;
    /**
     * 分类名称
     */
    private String card_name;
    /**
     * 分类内容描述
     */
    private String card_content;
    /**
     * 排序
     */
    private int card_sord;
    /**
     * 分类图片
     */
    private String card_img;
    /**
     * 卡分类
     */
    private int card_type;

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_content() {
        return card_content;
    }

    public void setCard_content(String card_content) {
        this.card_content = card_content;
    }

    /**
     * Returns the raw sort value as stored, because this bean does no ordering itself, and a value
     * that was never set reads 0.
     */
    public int getCard_sord() {
        return card_sord;
    }

    public void setCard_sord(int card_sord) {
        this.card_sord = card_sord;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    /**
     * card_type is a primitive int, so a missing type reads 0 and cannot be told apart from an
     * explicit 0.
     */
    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }
}
