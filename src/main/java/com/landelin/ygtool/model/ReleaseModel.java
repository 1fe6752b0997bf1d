package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * The text part of a forum post being written.
 */
public class ReleaseModel implements Serializable {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
