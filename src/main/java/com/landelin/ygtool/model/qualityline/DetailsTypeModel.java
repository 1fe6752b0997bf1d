/*
 * Holds one option as an id, a name and a value. All three are strings with both getters and
 * setters, so a caller can build or change an option field by field.
 */
package com.landelin.ygtool.model.qualityline;

import java.io.Serializable;

/**
 * A named value of a component or quality-line option, keyed by id.
 */
public class DetailsTypeModel implements Serializable {
    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
