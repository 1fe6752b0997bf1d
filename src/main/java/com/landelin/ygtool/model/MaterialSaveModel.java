package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chosen material item as saved to the server (sent as JSON): its id and name, and the chosen
 * types.
 */
public class MaterialSaveModel implements Serializable {
    private String f_id;
    private String f_name;
    private ArrayList<MaterialTypeSaveModel> type = new ArrayList<>();

    /**
     * Copies the id and name of the item; the type list starts empty.
     */
    public MaterialSaveModel(MaterialModel model) {
        this.f_id = model.getF_id();
        this.f_name = model.getF_name();
    }

    public ArrayList<MaterialTypeSaveModel> getType() {
        return type;
    }
}
