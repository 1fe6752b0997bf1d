package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A type of discount information: its id and label.
 */
public class DiscountInfoTypeModel implements Serializable {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
