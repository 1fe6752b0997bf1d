/*
 * Pairs a coupon type id with its name; both fields are only read.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A coupon type.
 */
public class CouponsTypeModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
