package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * An image of a post or comment. image_url is a server URL, or a local file path for a picture
 * not uploaded yet.
 */
public class CommentImgModel implements Serializable {
    private String id;
    private String image_url;

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
