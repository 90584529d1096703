/*
 * Holds one travel record for the history list: the record and travel ids, name, period text,
 * picture, room assignment and price. Every field is private with a matching getter and setter. A
 * static accessor exposes the serialization UID.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class MyTravelRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Id of the record itself, distinct from travel_id, which names the trip the record belongs
     * to.
     */
    private int travel_record_id;
    /**
     * 旅游id
     */
    private int travel_id;
    /**
     * 旅游名称
     */
    private String travel_name;
    /**
     * 旅游时间
     */
    private String travel_period;
    /**
     * 旅游图片
     */
    private String travel_record_pic;
    /**
     * 旅游的房间分配
     */
    private String travel_room_mate;
    /**
     * 旅游的价格
     */
    private double travel_price;

    public int getTravel_record_id() {
        return travel_record_id;
    }

    public void setTravel_record_id(int travel_record_id) {
        this.travel_record_id = travel_record_id;
    }

    public int getTravel_id() {
        return travel_id;
    }

    public void setTravel_id(int travel_id) {
        this.travel_id = travel_id;
    }

    public String getTravel_name() {
        return travel_name;
    }

    public void setTravel_name(String travel_name) {
        this.travel_name = travel_name;
    }

    /**
     * The period is display text, not a date. It is returned exactly as set.
     */
    public String getTravel_period() {
        return travel_period;
    }

    public void setTravel_period(String travel_period) {
        this.travel_period = travel_period;
    }

    public String getTravel_record_pic() {
        return travel_record_pic;
    }

    public void setTravel_record_pic(String travel_record_pic) {
        this.travel_record_pic = travel_record_pic;
    }

    public String getTravel_room_mate() {
        return travel_room_mate;
    }

    public void setTravel_room_mate(String travel_room_mate) {
        this.travel_room_mate = travel_room_mate;
    }

    /**
     * The price is a double, so an amount such as 0.1 is only approximated in binary. Summing
     * several prices can show small rounding errors unless they are rounded for display.
     */
    public double getTravel_price() {
        return travel_price;
    }

    public void setTravel_price(double travel_price) {
        this.travel_price = travel_price;
    }

    /**
     * Static accessor that returns the constant 1L. It reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
