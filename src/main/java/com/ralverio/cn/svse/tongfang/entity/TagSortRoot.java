/*
 * Adds one TagSortBean data field to JsonBaseBean, so the list sits one level down at
 * getData().getList().
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * @描述：标签分类
 */

public class TagSortRoot extends JsonBaseBean {

    private static final long serialVersionUID = 1L;
    
    private TagSortBean data;

    public TagSortBean getData() {
        return data;
    }

    public void setData(TagSortBean data) {
        this.data = data;
    }
    
    

}
