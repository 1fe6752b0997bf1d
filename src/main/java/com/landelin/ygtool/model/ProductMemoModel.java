/*
 * Holds the id and name of one memo category, read through getters only.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A product memo category.
 */
public class ProductMemoModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
