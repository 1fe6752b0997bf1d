/*
 * Holds one coupon as read-only strings, with a nested CouponsInfoModel in discount. discount_id
 * and material_id are separate keys. No field has a setter and discount has no initializer, so
 * getDiscount() returns null whenever the nested object was not filled in.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A coupon of a user or a material shop; getDiscount() holds the shop side.
 */
public class CouponsModel implements Serializable {
    private String id;
    private String discount_id;
    private String material_id;
    private String title;
    private String description;
    private String coupon_type;
    private String rate;
    private String money;
    private String limit_money;
    private String limit_desc;
    private String start_time;
    private String end_time;
    /**
     * Its title, rate, money and time fields overlap with this class's. They are held in separate
     * objects, and nothing here copies values between them.
     */
    private CouponsInfoModel discount;

    public String getId() {
        return id;
    }

    public String getDiscount_id() {
        return discount_id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public String getRate() {
        return rate;
    }

    public String getMoney() {
        return money;
    }

    public String getLimit_money() {
        return limit_money;
    }

    public String getLimit_desc() {
        return limit_desc;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public CouponsInfoModel getDiscount() {
        return discount;
    }
}
