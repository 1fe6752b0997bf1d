/*
 * Holds three lists of CustomProcessModel entries read from one JSON object, one list per key:
 * manager_process_list, process_list and default. The first two keys match their field names, and
 * the third reaches its field through the existing annotation. Each getter returns its stored list
 * unchanged, so a key missing from the input leaves that getter returning null.
 */
package com.landelin.ygtool.model.qualityline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AllCustomProcessModel implements Serializable {

    private List<CustomProcessModel> manager_process_list;

    private List<CustomProcessModel> process_list;

    // "default" is a Java keyword, so the JSON key is mapped explicitly
    @SerializedName("default")
    private List<CustomProcessModel> defaultX;

    public List<CustomProcessModel> getManager_process_list() {
        return manager_process_list;
    }

    public void setManager_process_list(List<CustomProcessModel> manager_process_list) {
        this.manager_process_list = manager_process_list;
    }

    public List<CustomProcessModel> getProcess_list() {
        return process_list;
    }

    public void setProcess_list(List<CustomProcessModel> process_list) {
        this.process_list = process_list;
    }

    public List<CustomProcessModel> getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(List<CustomProcessModel> defaultX) {
        this.defaultX = defaultX;
    }
}
