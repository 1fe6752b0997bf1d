/*
 * Serializable wrapper around one group_detail list of GroupInfoModel, stored and returned
 * unchanged by its setter and getter.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

public class GroupDetailModel implements Serializable {

    private List<GroupInfoModel> group_detail;

    public List<GroupInfoModel> getGroup_detail() {
        return group_detail;
    }

    public void setGroup_detail(List<GroupInfoModel> group_detail) {
        this.group_detail = group_detail;
    }

}
