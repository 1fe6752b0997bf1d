/*
 * Groups a project's material list rows into furniture, appliance and bathroom lists of
 * name-and-info pairs.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * The material list of a project, by kind.
 */
public class MaterialListModel implements Serializable {
    /**
     * None of the three lists has an initializer, so each is null unless the payload fills it.
     */
    private List<MaterialListInfoModel> furniture;
    private List<MaterialListInfoModel> appliance;
    private List<MaterialListInfoModel> bathroom;

    public List<MaterialListInfoModel> getFurniture() {
        return furniture;
    }

    public List<MaterialListInfoModel> getAppliance() {
        return appliance;
    }

    public List<MaterialListInfoModel> getBathroom() {
        return bathroom;
    }
}
