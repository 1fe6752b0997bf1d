/*
 * Serializable record for one construction task item, with its category, status, task, actual and
 * planned start and end times, reception time, photo and description. Several getters supply
 * fallbacks: start and end times read "0" when null, the reception time falls back to the start
 * time, a name of "false" reads as empty, and getProgresstime picks the first time that is set.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

public class ConstructionProgressModel implements Serializable {

    private String task_item_id;
    private String category_id;
    private String name;
    private String status;
    private String task_id;
    private String start_time;
    private String end_time;
    private String plan_start_time;
    private String description;
    private String photo;
    private String plan_end_time;
    private String reception_time;
    private String type;

    /**
     * First time that is set, from reception over end and start to the planned times; "0" if none.
     */
    public String getProgresstime() {
        // Reads the raw fields, not the defaulting getters, so "0" comes back only when all five
        // are null; with only start_time "100" and plan_end_time "200" set, the result is "100".
        return reception_time != null ? reception_time : end_time != null ? end_time :
                start_time != null ? start_time : plan_end_time != null ? plan_end_time :
                        plan_start_time != null ? plan_start_time : "0";
    }

    public String getPlan_end_time() {
        return plan_end_time;
    }

    public void setPlan_end_time(String plan_end_time) {
        this.plan_end_time = plan_end_time;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public String getReception_time() {
        // Chains to getStart_time, so with neither reception_time nor start_time set this returns
        // "0", not null; unlike getProgresstime it never looks at the planned times.
        return reception_time == null ? getStart_time() : reception_time;
    }

    public void setReception_time(String reception_time) {
        this.reception_time = reception_time;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        // The literal string "false" is treated as no name and becomes ""; a null name is still
        // returned as null.
        return "false".equals(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getStart_time() {
        return start_time == null ? "0" : start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnd_time() {
        return end_time == null ? "0" : end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTask_item_id() {
        return task_item_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTask_item_id(String task_item_id) {
        this.task_item_id = task_item_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
