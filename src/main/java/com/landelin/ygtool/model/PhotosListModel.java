/*
 * Holds one album photo with its owner, image, title, add time and category id.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A photo of a designer's album.
 */
public class PhotosListModel implements Serializable {
    private String id;
    private String user_id;
    private String image;
    private String title;
    /**
     * addtime is a long rather than a string, so it needs no parsing; its unit is not fixed here.
     */
    private long addtime;
    private String category_id;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAddtime() {
        return addtime;
    }

    /**
     * category_id has a setter but no getter, so it is only written through this class.
     */
    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
