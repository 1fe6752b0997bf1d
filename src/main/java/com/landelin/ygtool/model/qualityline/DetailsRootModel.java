/*
 * Holds one check item of a process with its id, description, photo and the DetailsNodeModel nodes
 * in o_list. Status has a setter but no getter, so nothing in this class reads it back.
 */
package com.landelin.ygtool.model.qualityline;

import java.io.Serializable;
import java.util.List;

/**
 * A check item of a process, with its nodes.
 */
public class DetailsRootModel implements Serializable {
    private String id;
    private String status;
    private String description;
    private String photo;
    private List<DetailsNodeModel> o_list;

    public String getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoto() {
        return photo;
    }

    public List<DetailsNodeModel> getO_list() {
        return o_list;
    }
}
