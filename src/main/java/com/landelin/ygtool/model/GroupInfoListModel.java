/*
 * Serializable wrapper for a group_info list of GroupInfoModel; it has the same element type as
 * the group_detail wrapper under a different field name.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

public class GroupInfoListModel implements Serializable {

    private List<GroupInfoModel> group_info;

    public List<GroupInfoModel> getGroup_info() {
        return group_info;
    }

    public void setGroup_info(List<GroupInfoModel> group_info) {
        this.group_info = group_info;
    }

}
