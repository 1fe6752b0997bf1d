package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * An image of a goods item: a server URL, or a local file path for a picture not uploaded yet.
 */
public class CommodityImageModel implements Serializable {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
