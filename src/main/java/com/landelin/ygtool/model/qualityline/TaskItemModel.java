/*
 * Bundles one task item of a project: the user's task with its state, times and counters (Task),
 * the item with its description (TaskItem), and the item photos as BaseImageModel entries. Every
 * field is read-only, so the whole bundle is filled only through deserialization or reflection.
 */
package com.landelin.ygtool.model.qualityline;

import com.landelin.ygtool.model.BaseImageModel;

import java.io.Serializable;
import java.util.List;

/**
 * A task item of a project: the user task, its item and the item photos.
 */
public class TaskItemModel implements Serializable {
    private Task user_task;
    private TaskItem user_task_item;
    private List<BaseImageModel> user_item_photo;

    public Task getUser_task() {
        return user_task;
    }

    public TaskItem getUser_task_item() {
        return user_task_item;
    }

    public List<BaseImageModel> getUser_item_photo() {
        return user_item_photo;
    }

    /**
     * The user's task: state, times and counters.
     */
    public static class Task implements Serializable {
        private String id;
        private String task_id;
        private String flag;
        private String status;
        /**
         * Unlike QualityDetailsModel, these times are returned exactly as the stored strings, with
         * no conversion to milliseconds. Callers must parse and scale them themselves.
         */
        private String start_time;
        private String end_time;
        private String plan_start_time;
        private String plan_end_time;
        private String reception_time;
        /**
         * The counters laud, view and comment and the flag is_laud are strings too; their getters
         * return them unchanged, possibly null.
         */
        private String laud;
        private String is_laud;
        private String view;
        private String comment;

        public String getId() {
            return id;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getFlag() {
            return flag;
        }

        public String getStatus() {
            return status;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getPlan_start_time() {
            return plan_start_time;
        }

        public String getPlan_end_time() {
            return plan_end_time;
        }

        public String getReception_time() {
            return reception_time;
        }

        public String getLaud() {
            return laud;
        }

        public String getIs_laud() {
            return is_laud;
        }

        public String getView() {
            return view;
        }

        public String getComment() {
            return comment;
        }
    }

    /**
     * The item of the task.
     */
    public static class TaskItem implements Serializable {
        /**
         * TaskItem carries only this description. It is static, so it can exist and be serialized
         * apart from a TaskItemModel.
         */
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
