/*
 * Holds one entry of a letter-sorted list: id, name and type strings, a payload in value, and the
 * sort letters. Every field has a setter, so the caller assembles the entry field by field.
 */
package com.landelin.ygtool.model.person;

import java.io.Serializable;

/**
 * A contact entry sorted by the first pinyin letter of its name. value holds the source UserModel.
 */
public class SortModel implements Serializable {
    private String id;
    private String name;
    private String type;
    /**
     * Typed as Object, so a reader must cast it back to whatever type was stored; a wrong cast
     * throws ClassCastException.
     */
    private Object value;
    private String sortLetters;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
