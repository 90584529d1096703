/*
 * Serializable record for one goods item in a points channel, with plain accessors and no
 * validation. It holds a name, two prices, an id, images, a description, freight and delivery
 * text, and a tag id. It also holds start and end times, a numeric sn1 value, a sold-out flag and
 * a sold count.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

/**
 * 积分通道商品bean
 */
public class ChanneGoodBean implements Serializable{
    /**
     * Changing this value makes instances serialized under 1L fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * is_presell is a String rather than a boolean, so callers compare its text, and a value that
     * was never set is null rather than false.
     */
    private String is_presell;
    /**
     * price and mktprice are primitive doubles, so values that were never set read 0.0.
     */
    private double price;
    private double mktprice;
    private int goods_id;
    private String webimage;
    private String mobileimage;
    private String meta_description;
    private String freight;
    private String delivery;
    private int tag_id;
    /**
     * start_time and end_time are longs copied as given, and nothing here checks that the start
     * comes before the end.
     */
    private long start_time;
    private long end_time;
    /**
     * This is a primitive int that reads 0 when it was never set.
     */
    private int sn1;

    /**
     * This flag is a String, so null means it was never set, which is not the same as not sold
     * out.
     */
    private String sold_out;//是否售罄
    /**
     * This is a primitive int, so a missing progress value reads 0.
     */
    private int sold_count;// 售卖进度

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_presell() {
        return is_presell;
    }

    public void setIs_presell(String is_presell) {
        this.is_presell = is_presell;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMktprice() {
        return mktprice;
    }

    public void setMktprice(double mktprice) {
        this.mktprice = mktprice;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getWebimage() {
        return webimage;
    }

    public void setWebimage(String webimage) {
        this.webimage = webimage;
    }

    public String getMobileimage() {
        return mobileimage;
    }

    public void setMobileimage(String mobileimage) {
        this.mobileimage = mobileimage;
    }

    public String getMeta_description() {
        return meta_description;
    }

    public void setMeta_description(String meta_description) {
        this.meta_description = meta_description;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getSn1() {
        return sn1;
    }

    public void setSn1(int sn1) {
        this.sn1 = sn1;
    }

    public String getSold_out() {
        return sold_out;
    }

    public void setSold_out(String sold_out) {
        this.sold_out = sold_out;
    }

    public int getSold_count() {
        return sold_count;
    }

    public void setSold_count(int sold_count) {
        this.sold_count = sold_count;
    }
}
