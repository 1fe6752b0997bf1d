package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A materials classify (goods set) entry, also used to open the display screen with a category,
 * brand or search key.
 */
public class MaterialsClassifyModel implements Serializable {
    private String id;
    private String name;
    private String category_id;
    private String brand;
    private String key;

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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
