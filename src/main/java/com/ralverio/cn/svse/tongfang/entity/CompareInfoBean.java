/*
 * Holds one comparison entry: its own id, the platform's id, name and logo, a URL, a price and the
 * compared goods id, all as independent serializable fields with plain accessors.
 */
package com.ralverio.cn.svse.tongfang.entity;

import java.io.Serializable;

public class CompareInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int compare_id;
    private int compare_platform_id;
    private String compare_platform;
    private String compare_url;
    /**
     * Stored as a double, so sums follow binary floating point; for example 0.1 + 0.2 gives
     * 0.30000000000000004 rather than 0.3.
     */
    private double compare_price;
    /**
     * This id is separate from compare_id. Nothing here checks that either one is set, so an unset
     * id simply reads as 0.
     */
    private int compare_goods_id;

    private String platform_logo;

    public int getCompare_id() {
        return compare_id;
    }

    public void setCompare_id(int compare_id) {
        this.compare_id = compare_id;
    }

    public int getCompare_platform_id() {
        return compare_platform_id;
    }

    public void setCompare_platform_id(int compare_platform_id) {
        this.compare_platform_id = compare_platform_id;
    }

    public String getCompare_platform() {
        return compare_platform;
    }

    public void setCompare_platform(String compare_platform) {
        this.compare_platform = compare_platform;
    }

    public String getCompare_url() {
        return compare_url;
    }

    public void setCompare_url(String compare_url) {
        this.compare_url = compare_url;
    }

    public double getCompare_price() {
        return compare_price;
    }

    public void setCompare_price(double compare_price) {
        this.compare_price = compare_price;
    }

    public int getCompare_goods_id() {
        return compare_goods_id;
    }

    public void setCompare_goods_id(int compare_goods_id) {
        this.compare_goods_id = compare_goods_id;
    }

    public String getPlatform_logo() {
        return platform_logo;
    }

    public void setPlatform_logo(String platform_logo) {
        this.platform_logo = platform_logo;
    }
}
