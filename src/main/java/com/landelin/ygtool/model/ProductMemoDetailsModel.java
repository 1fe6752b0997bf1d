package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * One entry of a designer's product memo: an image with title and tip.
 */
public class ProductMemoDetailsModel implements Serializable {
    private String id;
    private String title;
    private String tip;
    private String image;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getImage() {
        return image;
    }

    public String getCreate_time() {
        return create_time;
    }
}
