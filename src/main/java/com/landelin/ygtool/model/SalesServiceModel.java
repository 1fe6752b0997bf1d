package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * After-sales support text of a material shop.
 */
public class SalesServiceModel implements Serializable {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
