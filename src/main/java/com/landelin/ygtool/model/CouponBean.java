package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A coupon shown with a shop.
 */
public class CouponBean implements Serializable {
    private String title;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
