/*
 * Groups one node task into three parts: the task itself (UserTaskBean), the user's state of it
 * (UserTaskItemBean) and its photos (UserItemPhotoBean). Only the news flag and the item state can
 * be changed here; the rest is read-only and can be filled only by deserialization or reflection.
 * The nested classes are static, so each one can be created and serialized without an outer
 * instance.
 */
package com.landelin.ygtool.model.qualityline;

import java.io.Serializable;
import java.util.List;

/**
 * A task of a quality line node, with its item state and photos.
 */
public class NodeProjectModel implements Serializable {
    private UserTaskBean user_task;
    private UserTaskItemBean user_task_item;
    private List<UserItemPhotoBean> user_item_photo;
    /**
     * A flag the client sets: it starts false and is changed through setNews. No other field
     * depends on it.
     */
    private boolean news;

    public UserTaskBean getUser_task() {
        return user_task;
    }

    public UserTaskItemBean getUser_task_item() {
        return user_task_item;
    }

    public List<UserItemPhotoBean> getUser_item_photo() {
        return user_item_photo;
    }

    public boolean isNews() {
        return news;
    }

    public void setNews(boolean news) {
        this.news = news;
    }

    /** The task itself. */
    public static class UserTaskBean implements Serializable {
        private String task_id;
        private String task_name;
        private String category_id;
        private String description;
        private String status;
        private String plan_start_time;

        public String getTask_id() {
            return task_id;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }

        public String getPlan_start_time() {
            return plan_start_time;
        }
    }

    /** The user's state of the task. */
    public static class UserTaskItemBean implements Serializable {
        /**
         * Write-only in this class: setStatus changes it, but no getter here returns it.
         */
        private String status;

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /** A photo of the task. */
    public static class UserItemPhotoBean implements Serializable {
        private String status;
        private String img_path;

        public String getStatus() {
            return status;
        }

        public String getImg_path() {
            return img_path;
        }
    }
}
