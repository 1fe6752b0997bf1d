package com.landelin.ygtool.model.decorate;

import java.io.Serializable;

/**
 * One value of a decorated room property, such as an area.
 */
public class DecorateRoomValueModel implements Serializable {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
