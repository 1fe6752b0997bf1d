/*
 * Describes one process or task entry, mostly as strings and lists that the getters and setters
 * pass through unchanged. Several getters normalize their result on the way out. The time getters
 * parse the stored text and multiply it by 1000, returning 0 for null or empty. The count getters
 * return "0" for null, and getType and getStatus fall back to 0 and "0". equals matches this
 * entry's id against another entry's task_id, a Coupon's task id or a bare value, so list lookups
 * work with any of them.
 */
package com.landelin.ygtool.model.qualityline;

import com.landelin.ygtool.database.model.Coupon;
import com.landelin.ygtool.model.BaseImageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProcessModel implements Serializable {
    private boolean isNews = false;

    private List<DetailsRootModel> i_list;
    private String id;
    private String type;
    private String category_id;
    private String flag;
    private String design_flag;
    private String manager_flag;
    private String owner_flag;
    private String status;
    private String worker_flag;
    private String name;
    private List<BaseImageModel> user_item_photo;
    private String comment;
    private String laud;
    private String view;
    private String reception_time;
    private String plan_start_time;
    private String plan_end_time;
    private String end_time;
    private String start_time;
    private String check_time;
    private String img_path;
    private String task_name;
    private String task_id;
    private String description;
    private String photo;
    /**
     * Public and mutable, and false until set. Nothing in this class reads it.
     */
    public boolean isShow = false;


    private String userTaskId;

    /**
     * Returns the first non-null of reception_time, end_time, start_time, plan_end_time and
     * plan_start_time as raw text, not multiplied, else "0". With reception_time null and end_time
     * "120", the result is "120". An empty string counts as present here, unlike in the long
     * getters.
     */
    public String getProgresstime() {
        return reception_time != null ? reception_time : end_time != null ? end_time : start_time != null ? start_time : plan_end_time != null ? plan_end_time : plan_start_time != null ? plan_start_time : "0";
    }

    /**
     * For "90" the result is 90000. Null or empty gives 0. Text that is not a number throws
     * NumberFormatException.
     */
    public Long getReception_time() {
        return reception_time != null && !reception_time.isEmpty() ? Long.parseLong(reception_time) * 1000 : 0;
    }

    public void setReception_time(String reception_time) {
        this.reception_time = reception_time;
    }

    /**
     * String concatenation turns an unset value into the text "null" rather than a null reference.
     */
    public String getIs_laud() {
        return is_laud + "";
    }

    private String is_laud;

    /**
     * Null becomes "0". getView and getComment follow the same rule.
     */
    public String getLaud() {
        return laud == null ? "0" : laud;
    }

    public void setLaud(String laud) {
        this.laud = laud;
    }


    public String getView() {
        return view == null ? "0" : view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getComment() {
        return comment == null ? "0" : comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * When the field is null, a new empty list is returned each time and is not stored, so items
     * added to that list are lost.
     */
    public List<BaseImageModel> getUser_item_photo() {
        return user_item_photo == null ? new ArrayList<BaseImageModel>() : user_item_photo;
    }

    public void setUser_item_photo(List<BaseImageModel> user_item_photo) {
        this.user_item_photo = user_item_photo;
    }

    public boolean isNews() {
        return isNews;
    }

    public void setNews(boolean news) {
        isNews = news;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    /**
     * Same parsing as getReception_time: null or empty gives 0, otherwise the parsed number times
     * 1000. The other long time getters below work the same way.
     */
    public long getPlan_start_time() {
        return plan_start_time != null && !plan_start_time.isEmpty() ? Long.parseLong(plan_start_time) * 1000 : 0;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public long getPlan_end_time() {
        return plan_end_time != null && !plan_end_time.isEmpty() ? Long.parseLong(plan_end_time) * 1000 : 0;
    }

    public void setPlan_end_time(String plan_end_time) {
        this.plan_end_time = plan_end_time;
    }

    public long getStart_time() {
        return start_time != null && !start_time.isEmpty() ? Long.parseLong(start_time) * 1000 : 0;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time != null && !end_time.isEmpty() ? Long.parseLong(end_time) * 1000 : 0;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<DetailsRootModel> getI_list() {
        return i_list;
    }

    public void setI_list(List<DetailsRootModel> i_list) {
        this.i_list = i_list;
    }

    public long getCheck_time() {
        return check_time != null && !check_time.isEmpty() ? Long.parseLong(check_time) * 1000 : 0;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    /**
     * True only when the raw status is exactly "2". A null or empty status is false, even though
     * getStatus reports it as "0".
     */
    public boolean isCheck() {
        return "2".equals(status);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null, empty or the literal text "null" gives 0. "3" gives 3. Other non-numeric text throws
     * NumberFormatException.
     */
    public int getType() {
        return type != null && !"null".equals(type) && !type.isEmpty() ? Integer.parseInt(type) : 0;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOwner_flag() {
        return owner_flag;
    }

    public void setOwner_flag(String owner_flag) {
        this.owner_flag = owner_flag;
    }

    public String getManager_flag() {
        return manager_flag;
    }

    public void setManager_flag(String manager_flag) {
        this.manager_flag = manager_flag;
    }

    public String getDesign_flag() {
        return design_flag;
    }

    public void setDesign_flag(String design_flag) {
        this.design_flag = design_flag;
    }

    public String getWorker_flag() {
        return worker_flag;
    }

    public void setWorker_flag(String worker_flag) {
        this.worker_flag = worker_flag;
    }

    /**
     * Null or empty becomes "0". Any other value is returned as is.
     */
    public String getStatus() {
        return status != null && !status.isEmpty() ? status : "0";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Requires a non-null id, otherwise every call throws NullPointerException. Another
     * ProcessModel matches when its task_id equals this id, and a Coupon matches on its task id.
     * Anything else is compared directly, so a list of these models reports contains("42") as true
     * for the entry whose id is "42".
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ProcessModel) {
            return id.equals(((ProcessModel) o).getTask_id());
        } else if (o instanceof Coupon) {
            return id.equals(((Coupon) o).getTaskId());
        } else
            return id.equals(o);
    }

    public void setUserTaskId(String userTaskId) {
        this.userTaskId = userTaskId;
    }

    public String getUserTaskId() {
        return userTaskId;
    }

    public void setIs_laud(String laud) {
        is_laud = laud;

    }


}
