package com.landelin.ygtool.database.model;

/**
 * 消息记录model, one row of the NEWS table. The target id of a notification is kept in ids,
 * the column the records are looked up and deleted by.
 */
public class Coupon {
    private String userId;
    private String type;
    private String subType;
    private String ids;
    private String taskId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * Same as setIds: the target (order, project or coupon) id is stored in ids.
     */
    public void setTargetId(String targetId) {
        this.ids = targetId;
    }

    /**
     * The record's payload, i.e. its ids.
     */
    public String getData() {
        return ids;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
