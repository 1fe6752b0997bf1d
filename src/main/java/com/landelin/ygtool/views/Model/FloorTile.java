package com.landelin.ygtool.views.Model;

import java.io.Serializable;

/**
 * A material of one material group, such as a tile, shown with its photo and name. The picking
 * screen writes the group's id into category_id before handing the tile back.
 */
public class FloorTile implements Serializable {
    private String name;
    private String photo;
    private String category_id;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
