/*
 * Read-only record of one decoration example holding its image, room id, style and material as
 * plain strings; it has no setters, so only deserialization fills it.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A decoration example shown on a company home page.
 */
public class ExampleModel implements Serializable {
    private String image;
    private String room_id;
    private String style;
    private String material;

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
}
