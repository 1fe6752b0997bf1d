/*
 * Holds a category's id and display name, both as server strings, with getters only.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A second-level goods category.
 */
public class CategoryBean implements Serializable {
    private String category_id;
    private String name;

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }
}
