/*
 * Read-only pair of a fee category's id and its process text, filled only by deserialization since
 * it has no setters.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A fee category of expense invoices.
 */
public class FeesCategoryModel implements Serializable {
    private String id;
    private String process;

    public String getId() {
        return id;
    }

    public String getProcess() {
        return process;
    }
}
