/*
 * Wraps one InitCheckoutDataBean under data on top of JsonBaseBean; data stays null until setData
 * assigns it.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;

public class InitCheckoutBean extends JsonBaseBean {

    private static final long serialVersionUID = 1L;
    private InitCheckoutDataBean data;


    public InitCheckoutDataBean getData() {
        return data;
    }

    public void setData(InitCheckoutDataBean data) {
        this.data = data;
    }


}
