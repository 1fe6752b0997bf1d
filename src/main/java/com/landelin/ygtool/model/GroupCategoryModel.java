/*
 * Read-only pair of a group-buy category's id and display name, with no setters, so only
 * deserialization fills it.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A group-buy category.
 */
public class GroupCategoryModel implements Serializable {
    private String id;
    private String cname;

    public String getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }
}
