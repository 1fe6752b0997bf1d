package com.landelin.ygtool.views.Model;

import java.io.Serializable;

/**
 * A component of one component group, shown with its photo and name. Its id asks for the
 * component's JSON description.
 */
public class CategoryModel implements Serializable {
    private String id;
    private String name;
    private String photo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }
}
