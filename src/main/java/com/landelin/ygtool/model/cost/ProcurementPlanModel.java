package com.landelin.ygtool.model.cost;

import java.io.Serializable;

/**
 * A material procurement plan of a project. Times arrive as strings of seconds; purchased and
 * status are "1" or "0".
 */
public class ProcurementPlanModel implements Serializable {
    private String id;
    private String user_id;
    private String project_id;
    private String name;
    private String description;
    private String start_time;
    private String end_time;
    private String update_time;
    private String purchased;
    private String status;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Seconds as sent by the server, returned as milliseconds; 0 when empty.
     */
    public long getStart_time() {
        return start_time != null && !start_time.isEmpty() ? Long.parseLong(start_time) * 1000 : 0;
    }

    /**
     * Seconds as sent by the server, returned as milliseconds; 0 when empty.
     */
    public long getEnd_time() {
        return end_time != null && !end_time.isEmpty() ? Long.parseLong(end_time) * 1000 : 0;
    }

    /**
     * Seconds as sent by the server, returned as milliseconds; 0 when empty.
     */
    public long getUpdate_time() {
        return update_time != null && !update_time.isEmpty() ? Long.parseLong(update_time) * 1000 : 0;
    }

    public String getPurchased() {
        return purchased;
    }

    public void setPurchased(String purchased) {
        this.purchased = purchased;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
