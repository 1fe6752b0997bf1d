package com.landelin.ygtool.model.goods;

import java.io.Serializable;

/**
 * One value of a goods spec property (e.g. a colour), with its image and description, plus the
 * select, delete and default flags used while editing.
 */
public class SpecDataModel implements Serializable {
    private String id;
    private String property_id;
    private String name;
    private String value;
    private String image;
    private String description;
    private boolean select;
    private boolean delete;
    /**
     * Backs isDefault/setDefault; "default" itself is a Java keyword.
     */
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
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

    /**
     * Never null: an unset image gives "".
     */
    public String getImage() {
        return image == null ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
