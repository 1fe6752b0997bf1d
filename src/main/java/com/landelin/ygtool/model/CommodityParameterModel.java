package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * One parameter of a commodity, as a name and a value.
 */
public class CommodityParameterModel implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
