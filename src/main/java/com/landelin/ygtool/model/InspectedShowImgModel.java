package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * An acceptance photo of a task item. Status "1" marks it selected.
 */
public class InspectedShowImgModel implements Serializable {
    /** Set on the extra entry that shows the add-photo cell instead of a photo. */
    public boolean isCamera;

    private String id;
    private String img_path;
    private String status;

    public String getId() {
        return id;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
