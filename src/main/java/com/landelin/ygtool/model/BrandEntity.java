package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A brand shown by its logo.
 */
public class BrandEntity implements Serializable {
    private String logo_path;

    public String getLogo_path() {
        return logo_path;
    }
}
