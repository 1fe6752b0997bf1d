package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A material type as sent when saving: the type's fields and attributes, and only the chosen
 * categories in one flat list.
 */
public class MaterialTypeSaveModel implements Serializable {
    private String t_id;
    private String t_name;
    private String t_type;
    private String group;
    private ArrayList<MaterialAttrsModel> attrs = new ArrayList<>();
    private ArrayList<MaterialCategoryModel> category = new ArrayList<>();

    /**
     * Copies the type's fields and attributes; the category list starts empty.
     */
    public MaterialTypeSaveModel(MaterialTypeModel type) {
        this.t_id = type.getT_id();
        this.t_name = type.getT_name();
        this.t_type = type.getT_type();
        this.group = type.getGroup();
        if (type.getAttrsList() != null) {
            this.attrs.addAll(type.getAttrsList());
        }
    }

    public ArrayList<MaterialCategoryModel> getCategory() {
        return category;
    }
}
