/*
 * Holds one address book entry as plain strings: id, owning user id, type, name, telephone and
 * image. Only user id, type and image have setters. Id, name and telephone can therefore be filled
 * only through deserialization or reflection, and they stay null on an instance built with new.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * An address book (yellow pages) entry.
 */
public class WorkAddressModel implements Serializable {
    private String id;
    private String user_id;
    private String type;
    private String name;
    private String telephone;
    private String image;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
