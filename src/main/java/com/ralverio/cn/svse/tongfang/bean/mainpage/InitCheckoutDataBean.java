/*
 * Groups what checkout starts with: goods items, addresses, payment entries, dlyTypeList entries
 * and dlyAreaData. Getters return the same list objects the setters received, so changes made
 * through either reference show in both. Address entries are ConnectDataInfoBean, the same type
 * that ConnectBean and ConnectDataBean hold.
 */
package com.ralverio.cn.svse.tongfang.bean.mainpage;

import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectDataInfoBean;

import java.io.Serializable;
import java.util.List;

public class InitCheckoutDataBean implements Serializable {


    private static final long serialVersionUID = 1L;
    /**
     * Typed Object, so callers must cast it. AreaDataBean has a field with the same name, typed as
     * a list of AreaInfoBean.
     */
    private Object dlyAreaData;
    private List<InitCheckoutGoodsItem> goodsItemList;
    private List<ConnectDataInfoBean> addressList;
    private List<InitCheckoutPaymentList> paymentList;
    private List<InitCheckoutTypeList> dlyTypeList;

    public Object getDlyAreaData() {
        return dlyAreaData;
    }

    public void setDlyAreaData(Object dlyAreaData) {
        this.dlyAreaData = dlyAreaData;
    }

    public List<InitCheckoutGoodsItem> getGoodsItemList() {
        return goodsItemList;
    }

    public void setGoodsItemList(List<InitCheckoutGoodsItem> goodsItemList) {
        this.goodsItemList = goodsItemList;
    }

    public List<ConnectDataInfoBean> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<ConnectDataInfoBean> addressList) {
        this.addressList = addressList;
    }

    public List<InitCheckoutPaymentList> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<InitCheckoutPaymentList> paymentList) {
        this.paymentList = paymentList;
    }

    public List<InitCheckoutTypeList> getDlyTypeList() {
        return dlyTypeList;
    }

    public void setDlyTypeList(List<InitCheckoutTypeList> dlyTypeList) {
        this.dlyTypeList = dlyTypeList;
    }


}
