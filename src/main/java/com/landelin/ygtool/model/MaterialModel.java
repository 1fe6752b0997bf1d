package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A furniture or material item to confirm, with its room types in groups (getType().get(group)
 * is one group). currentGroup and currentType index the chosen type; -1 means none is chosen.
 */
public class MaterialModel implements Serializable {
    private String f_id;
    private String f_name;
    private ArrayList<ArrayList<MaterialTypeModel>> type = new ArrayList<>();

    public int currentGroup = -1;
    public int currentType = -1;

    public MaterialModel() {
    }

    /**
     * Copies id and name only. The copy starts with no types and nothing chosen; callers add the
     * type groups they want.
     */
    public MaterialModel(MaterialModel model) {
        this.f_id = model.f_id;
        this.f_name = model.f_name;
    }

    public String getF_id() {
        return f_id;
    }

    public String getF_name() {
        return f_name;
    }

    public ArrayList<ArrayList<MaterialTypeModel>> getType() {
        return type;
    }
}
