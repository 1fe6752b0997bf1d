package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * An image given by its path.
 */
public class BaseImageModel implements Serializable {
    private String image_path;

    public String getImage_path() {
        return image_path;
    }
}
