package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A brand of a company: its id, name and logo.
 */
public class BrandModel implements Serializable {
    private String id;
    private String brand;
    private String logo_path;

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getLogo_path() {
        return logo_path;
    }
}
