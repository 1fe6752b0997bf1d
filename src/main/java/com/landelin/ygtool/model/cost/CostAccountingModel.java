/*
 * Carries one cost entry of a project as strings, plus a list of BaseImageModel images. The entry
 * is tied to a user, a project and a category by their ids. Only user id, project id, name and
 * description can be set through methods. The other fields come in through deserialization or
 * reflection and are null on a fresh instance.
 */
package com.landelin.ygtool.model.cost;

import com.landelin.ygtool.model.BaseImageModel;

import java.io.Serializable;
import java.util.List;

/**
 * One cost entry of a project.
 */
public class CostAccountingModel implements Serializable {
    private String id;
    private String user_id;
    private String project_id;
    private String category_id;
    private String name;
    private String description;
    private String model;
    private String number;
    /**
     * Amount, like number, is kept as text. No getter here converts or checks it, so any
     * arithmetic needs the caller to parse it first.
     */
    private String amount;
    private String address;
    private String update_time;
    private List<BaseImageModel> images;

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

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModel() {
        return model;
    }

    public String getNumber() {
        return number;
    }

    public String getAmount() {
        return amount;
    }

    public String getAddress() {
        return address;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public List<BaseImageModel> getImages() {
        return images;
    }
}
