/*
 * Holds one shop from a nearby search with its user id, name, photo, address, category id,
 * distance, tags and coupons, all read through getters only.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * A shop found by the nearby search.
 */
public class NearbyShopModel implements Serializable {
    private String user_id;
    private String name;
    private String photo;
    private String address;
    private String category_id;
    /**
     * distanceX is kept as the text received; no unit or number conversion is done here.
     */
    private String distanceX;
    private String tags;
    /**
     * coupon has no initializer and is null when it is never filled.
     */
    private List<CouponBean> coupon;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getAddress() {
        return address;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getDistanceX() {
        return distanceX;
    }

    public String getTags() {
        return tags;
    }

    public List<CouponBean> getCoupon() {
        return coupon;
    }
}
