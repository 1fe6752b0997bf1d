/*
 * A changeable pair of image URL and description text, with an optional id. The no-argument
 * constructor leaves all three fields null.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * One description entry of a commodity or group buy: an image with its text.
 */
public class CommodityDescriptionModel implements Serializable {
    private String id;
    private String image_url;
    private String description;

    public CommodityDescriptionModel() {
    }

    /**
     * Builds an entry from its two parts; id stays null here until setId is called.
     */
    public CommodityDescriptionModel(String image_url, String description) {
        this.image_url = image_url;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
