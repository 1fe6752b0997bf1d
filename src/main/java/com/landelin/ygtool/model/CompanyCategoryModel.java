package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A category or district entry used by the filter lists.
 */
public class CompanyCategoryModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
