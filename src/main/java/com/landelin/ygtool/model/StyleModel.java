package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A decoration style: its id and name.
 */
public class StyleModel implements Serializable {
    private String id;
    private String style_name;

    public String getId() {
        return id;
    }

    public String getStyle_name() {
        return style_name;
    }
}
