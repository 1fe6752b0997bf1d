/*
 * Serializable comment record whose getters fill gaps instead of returning raw fields: null times
 * read as "0", a null description as "", and a missing user_nick falls back to nickname. When a
 * TaskItemModel.Task is attached in user_task, the laud, view and comment counts come from that
 * task rather than from this object's own fields. Images can arrive in either comment_img or img,
 * and getComment_img merges the two into one non-null list. Equality depends only on the id.
 */
package com.landelin.ygtool.model;

import com.landelin.ygtool.model.qualityline.TaskItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentInfoModel implements Serializable {

    /**
     * Stored as an int but also read and written as text; defaults to 0.
     */
    private int is_laud = 0;

    public void setIs_laud(int is_laud) {
        this.is_laud = is_laud;
    }

    private String sub_post_type;

    public String getSub_post_type() {
        return sub_post_type;
    }

    public void setSub_post_type(String sub_post_type) {
        this.sub_post_type = sub_post_type;
    }

    /**
     * Returns the number as text, so 1 becomes "1"; the two setters accept either an int or a
     * String.
     */
    public String getIs_laud() {
        return is_laud + "";
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric input such as "" or
     * "yes", so callers must pass digits only.
     */
    public void setIs_laud(String is_laud) {
        this.is_laud = Integer.parseInt(is_laud);
    }

    private List<CommentImgModel> img;

    public void setImg(List<CommentImgModel> img) {
        this.img = img;
    }

    /**
     * When set, this task overrides laud, view and comment in their getters.
     */
    private TaskItemModel.Task user_task;

    public TaskItemModel.Task getUser_task() {
        return user_task;
    }

    public void setUser_task(TaskItemModel.Task user_task) {
        this.user_task = user_task;
    }

    public List<CommentImgModel> getImg() {
        return img;
    }

    private String id;
    private String object_id;
    private String parent_id;
    private String user_id;
    private String description;
    private String type;
    private String view;
    private String status;
    private String laud;
    private String comment;
    private String to_name;
    private String user_nick;
    private String nickname;
    private String user_photo;
    private String create_time;
    private String modify_time;
    private String deleted;
    private List<CommentImgModel> comment_img;
    private String process_id;

    public String getProcess_id() {
        return process_id;
    }

    public void setProcess_id(String process_id) {
        this.process_id = process_id;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    private String from_name;

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public String getUser_nick() {
        // Falls back to nickname only when user_nick is null; if both are null the result is null.
        return user_nick == null ? nickname : user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_id() {
        // A null or "0" parent_id marks a top-level comment and the comment's own id is returned:
        // id "15" with parent_id "0" yields "15", while parent_id "9" yields "9".
        return parent_id == null || ("0".equals(parent_id)) ? id : parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getCreate_time() {
        return create_time == null ? "0" : create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getModify_time() {
        return modify_time == null ? "0" : modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }


    public String getLaud() {
        return getUser_task() != null ? getUser_task().getLaud() : laud;
    }

    public void setLaud(String laud) {
        this.laud = laud;
    }

    public String getView() {
        return getUser_task() != null ? getUser_task().getView() : view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getComment() {
        // Without a task, a null comment count reads as "0"; with a task, the task's value is
        // returned unchanged.
        return getUser_task() != null ? getUser_task().getComment() : comment == null ? "0" : comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public List<CommentImgModel> getComment_img() {
        // Prefers comment_img, then img; if both are null it returns a new empty ArrayList, so
        // adding to that list stores nothing on this object.
        return comment_img == null ? (img == null ? new ArrayList<>() : img) : comment_img;
    }

    public void setComment_img(List<CommentImgModel> comment_img) {
        this.comment_img = comment_img;
    }

    @Override
    public boolean equals(Object obj) {

        // instanceof rejects null and other types, so equals(null) returns false; two null ids
        // count as equal.
        if (!(obj instanceof CommentInfoModel)) return false;
        CommentInfoModel model = (CommentInfoModel) obj;
        return this.getId() == null ? model.getId() == null : this.getId().equals(model.getId());
    }
}
