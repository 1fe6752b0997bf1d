/*
 * Holds a child account's two ids, its name and both password entries, all strings with getters
 * only.
 */
package com.landelin.ygtool.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A child account of the current user.
 */
public class ChildUserModel implements Serializable {
    private String id;
    private String uid;
    /**
     * Gson fills this field from a "name" key or from a "username" key, so either form of the
     * reply parses into the same field.
     */
    @SerializedName(value = "name", alternate = "username")
    private String name;
    private String password;
    private String password_re;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPassword_re() {
        return password_re;
    }
}
