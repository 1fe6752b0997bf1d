package com.landelin.ygtool.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A material type (for example a room) of a material item. Its categories come in groups, each
 * group a list. Types are equal when their t_id values are equal. t_value "1" marks the type
 * selected.
 */
public class MaterialTypeModel extends BaseMaterialCategory<MaterialAttrsModel> {
    /** Index of the chosen category group, -1 for none. */
    public int currentGroup = -1;
    /** Index of the chosen category in currentGroup, -1 for none. */
    public int currentCategory = -1;

    private String t_id;
    private String t_name;
    private String t_type;
    private String t_value;
    private String group;
    private ArrayList<ArrayList<MaterialCategoryModel>> category = new ArrayList<>();
    private ArrayList<MaterialAttrsModel> attrs = new ArrayList<>();

    public MaterialTypeModel() {
    }

    /**
     * Copies the fields with an empty category list; the attribute list is a new list holding
     * the same attributes.
     */
    public MaterialTypeModel(MaterialTypeModel model) {
        this.t_id = model.t_id;
        this.t_name = model.t_name;
        this.t_type = model.t_type;
        this.t_value = model.t_value;
        this.group = model.group;
        if (model.attrs != null) {
            this.attrs.addAll(model.attrs);
        }
    }

    /**
     * Copies the fields and uses the given category list as is.
     */
    public MaterialTypeModel(MaterialTypeModel model,
            ArrayList<ArrayList<MaterialCategoryModel>> category) {
        this(model);
        this.category = category;
    }

    public String getT_id() {
        return t_id;
    }

    public String getT_name() {
        return t_name;
    }

    public String getT_type() {
        return t_type;
    }

    public void setT_value(String t_value) {
        this.t_value = t_value;
    }

    /** Index of the type's group in its material's type list, as a decimal string. */
    public String getGroup() {
        return group;
    }

    public boolean isSelect() {
        return "1".equals(t_value);
    }

    public void setSelect(boolean select) {
        this.t_value = select ? "1" : "0";
    }

    public ArrayList<ArrayList<MaterialCategoryModel>> getCategory() {
        return category;
    }

    @Override
    public String getName() {
        return t_name;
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
        if (!(o instanceof MaterialTypeModel)) {
            return false;
        }
        String other = ((MaterialTypeModel) o).t_id;
        return t_id == null ? other == null : t_id.equals(other);
    }

    @Override
    public int hashCode() {
        return t_id == null ? 0 : t_id.hashCode();
    }
}
