package com.landelin.ygtool.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A material category of a type, with its attributes. Categories are equal when their ids are
 * equal. value "1" marks the category selected.
 */
public class MaterialCategoryModel extends BaseMaterialCategory<MaterialAttrsModel> {
    private String id;
    private String name;
    private String group;
    private String value;
    private ArrayList<MaterialAttrsModel> attrs = new ArrayList<>();

    public MaterialCategoryModel() {
    }

    /**
     * Copies the fields; the attribute list is a new list holding the same attributes.
     */
    public MaterialCategoryModel(MaterialCategoryModel model) {
        this.id = model.id;
        this.name = model.name;
        this.group = model.group;
        this.value = model.value;
        if (model.attrs != null) {
            this.attrs.addAll(model.attrs);
        }
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Index of the category's group in its type's category list, as a decimal string. */
    public String getGroup() {
        return group;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return "1".equals(value);
    }

    public void setSelect(boolean select) {
        this.value = select ? "1" : "0";
    }

    public ArrayList<MaterialAttrsModel> getAttrs() {
        return attrs;
    }

    @Override
    public List<MaterialAttrsModel> getAttrsList() {
        return attrs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MaterialCategoryModel)) {
            return false;
        }
        String other = ((MaterialCategoryModel) o).id;
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
