package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * One certificate or professional qualification record with its image.
 */
public class CompanyCertificationModel implements Serializable {
    private String id;
    private String image_url;

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }
}
