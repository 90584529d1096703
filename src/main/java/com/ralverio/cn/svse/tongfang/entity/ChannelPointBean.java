/*
 * Serializable pair of two strings, a point end time and a cost, and both stay null until they are
 * set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 积分通道详情 库存跟积分信息请求返回bean
 */
public class ChannelPointBean implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * The end time is kept as text, so it must be parsed before it can be compared with other
     * times.
     */
    private String point_endtime;
    private String cost;

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPoint_endtime() {
        return point_endtime;
    }

    public void setPoint_endtime(String point_endtime) {
        this.point_endtime = point_endtime;
    }
}
