package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A decoration type (e.g. full or half package) with its id and name.
 */
public class DecorationTypeModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
