package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * One attribute of a material category. type "1" is a radio choice, "2" a check box and "3" a
 * value with a unit; for the first two, value "1" means chosen.
 */
public class BaseMaterialAttrs implements Serializable {
    private String name;
    private String type;
    private String value;
    private String unit;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }
}
