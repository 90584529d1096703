/*
 * Serializable points-channel payload holding rule and statement text, one ChannelGoodsBean goods
 * record and a long server time.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 积分通道数据bean
 */
public class ChannelBean implements Serializable{
    private static final long serialVersionUID = 1L;

    private String pointrule;  //显示拼接发放积分规则 0元开团 到 0元抽奖
    private String statement;  // 开奖声明
    private ChannelGoodsBean goodsInfo;
    /**
     * This is a long that reads 0 if it was never set, and that cannot be told apart from a real
     * zero time.
     */
    private long serverTime;

    public ChannelGoodsBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(ChannelGoodsBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getPointrule() {
        return pointrule;
    }

    public void setPointrule(String pointrule) {
        this.pointrule = pointrule;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }
}
