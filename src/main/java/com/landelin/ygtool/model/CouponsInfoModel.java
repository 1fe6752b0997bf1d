/*
 * Holds one shop coupon as strings: value fields, limits, a use window (start_time/end_time) and a
 * claim window (get_start_time/get_end_time). Setters exist for material_id, title, description,
 * coupon_type, rate, money, limit_desc and the use window, so these can be rewritten on the
 * client. id, goods_id, limit_money, numbers, the claim window, shop_name and img_logo are only
 * read.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A coupon of a shop. coupon_type "2" is a rate coupon (rate, e.g. "0.85"); other types take
 * money off. Times are epoch seconds as Strings.
 */
public class CouponsInfoModel implements Serializable {
    private String id;
    private String material_id;
    private String goods_id;
    private String title;
    private String description;
    /**
     * Compared as text, so a check against "2" does not match " 2" or "02".
     */
    private String coupon_type;
    private String coupon_type_name;
    private String rate;
    private String money;
    /**
     * Read-only. limit_desc is a separate field, and setLimit_desc does not change this value.
     */
    private String limit_money;
    private String limit_desc;
    private String numbers;
    /**
     * Text in epoch seconds. To build a java.util.Date, parse it to long and multiply by 1000; for
     * example, "1600000000" becomes 1600000000000 ms.
     */
    private String start_time;
    private String end_time;
    /**
     * The claim window is kept apart from the use window in start_time and end_time, and has no
     * setters.
     */
    private String get_start_time;
    private String get_end_time;
    private String shop_name;
    private String img_logo;

    public String getId() {
        return id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_type_name() {
        return coupon_type_name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLimit_money() {
        return limit_money;
    }

    public String getLimit_desc() {
        return limit_desc;
    }

    public void setLimit_desc(String limit_desc) {
        this.limit_desc = limit_desc;
    }

    public String getNumbers() {
        return numbers;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getGet_start_time() {
        return get_start_time;
    }

    public String getGet_end_time() {
        return get_end_time;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getImg_logo() {
        return img_logo;
    }
}
