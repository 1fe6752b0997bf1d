/*
 * Holds one quality line: id, name, description and the is_start and is_default strings, plus a
 * public isSystem flag.
 */
package com.landelin.ygtool.model.qualityline;

import java.io.Serializable;

/**
 * A quality line (process template); isSystem marks the built-in ones.
 */
public class CustomProcessModel implements Serializable {
    /**
     * Public and without accessors, so it is set and read directly; it starts false.
     */
    public boolean isSystem;
    private String id;
    private String name;
    private String description;
    private String is_start;
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIs_start() {
        return is_start;
    }

    public String getIs_default() {
        return is_default;
    }
}
