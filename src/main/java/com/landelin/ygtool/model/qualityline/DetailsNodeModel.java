/*
 * Holds one node of a check item: its id, the DetailsTypeModel entries listed in s_list, and a
 * status that this class can only write.
 */
package com.landelin.ygtool.model.qualityline;

import java.io.Serializable;
import java.util.List;

/**
 * A node of a check item, with its types.
 */
public class DetailsNodeModel implements Serializable {
    private String id;
    private String status;
    private List<DetailsTypeModel> s_list;

    public String getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DetailsTypeModel> getS_list() {
        return s_list;
    }
}
