/*
 * Holds a project's cost category as six read-only strings, including the category id, a process
 * value and the amount spent. There are no setters, so each field is filled only through
 * deserialization or reflection and is otherwise null.
 */
package com.landelin.ygtool.model.cost;

import java.io.Serializable;

/**
 * A cost category of a project with its amount spent.
 */
public class CostCategoriesModel implements Serializable {
    private String id;
    private String category_id;
    private String name;
    private String process;
    private String image;
    private String amount;

    public String getId() {
        return id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getProcess() {
        return process;
    }

    public String getImage() {
        return image;
    }

    public String getAmount() {
        return amount;
    }
}
