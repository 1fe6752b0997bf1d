/*
 * Holds an id and a list of PackageInfoModel entries. getPackages returns the stored list itself,
 * so null stays null and edits to it show here.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

public class PackageModel implements Serializable {
    private String id;
    private List<PackageInfoModel> packages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PackageInfoModel> getPackages() {
        return packages;
    }

    public void setPackages(List<PackageInfoModel> packages) {
        this.packages = packages;
    }

}
