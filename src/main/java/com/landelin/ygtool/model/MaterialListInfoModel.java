package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * One row of a material list: a name and its info text.
 */
public class MaterialListInfoModel implements Serializable {
    private String name;
    private String info;

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }
}
