/*
 * Serializable pair of a double cost and a RecordCoinInfoBean held in the page field. The
 * accessors store and return both as given.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class RecordCoinBean implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Zero when never set.
     */
    private double cost;
    
    private RecordCoinInfoBean page;

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public RecordCoinInfoBean getPage() {
        return page;
    }

    public void setPage(RecordCoinInfoBean page) {
        this.page = page;
    }

    
}
