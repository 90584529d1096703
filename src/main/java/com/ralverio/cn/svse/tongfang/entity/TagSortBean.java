/*
 * Serializable wrapper around a single list of TagSortListBean entries. The accessors store and
 * return the list by reference, and it is null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @描述：标签分类
 */

public class TagSortBean implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private  List<TagSortListBean> list;

    public List<TagSortListBean> getList() {
        return list;
    }

    public void setList(List<TagSortListBean> list) {
        this.list = list;
    }
    
    
}
