/*
 * Adds one TagUnreadCountBean data field to JsonBaseBean. Its getter and setter read and write it
 * directly, and it is null until set.
 */
package com.ralverio.cn.svse.tongfang.entity;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

/**
 * @描述：标签未读消息数
 */

public class TagUnreadCountRoot extends JsonBaseBean {

    private static final long serialVersionUID = 1L;
    
    private TagUnreadCountBean data;

    public TagUnreadCountBean getData() {
        return data;
    }

    public void setData(TagUnreadCountBean data) {
        this.data = data;
    }
    
    

}
