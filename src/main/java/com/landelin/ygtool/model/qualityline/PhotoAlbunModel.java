/*
 * Holds an album's id, name and image as private strings with getters only, so nothing in this
 * class changes them once set.
 */
package com.landelin.ygtool.model.qualityline;

import java.io.Serializable;

/**
 * A photo album (category) of a designer.
 */
public class PhotoAlbunModel implements Serializable {
    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returned as stored; null when no image was set.
     */
    public String getImage() {
        return image;
    }
}
