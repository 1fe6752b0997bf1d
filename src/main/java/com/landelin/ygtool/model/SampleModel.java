package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A sample room picture with its style and material. room_id is a 1-based room type number;
 * select marks it in the list's select mode.
 */
public class SampleModel implements Serializable {
    private String id;
    private String image;
    private String room_id;
    private String style;
    private String material;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getStyle() {
        return style;
    }

    public String getMaterial() {
        return material;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
