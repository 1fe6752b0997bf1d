package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A service category of the yellow pages.
 */
public class ServiceCategoryModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
