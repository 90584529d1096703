/*
 * Holds one float rating, which starts at 0.0f, the et_remark text and an int posi, which starts
 * at 0. All three are changed through plain accessors.
 */
package com.ralverio.cn.svse.tongfang.bean.mycomment;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses one computed from the class shape, and
 * that value changes when fields change.
 */
public class CommentItem implements Serializable{
    private float rating=0.0f;

    private String et_remark;

    private int posi=0;

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public  String getEt_remark() {
        return et_remark;
    }

    public void setEt_remark(String et_remark) {
        this.et_remark = et_remark;
    }

    public int getPosi() {
        return posi;
    }

    public void setPosi(int posi) {
        this.posi = posi;
    }
}
