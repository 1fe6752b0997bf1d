/*
 * Holds one acceptance node as loaded from the server: name and status, three lists of steps and
 * photos, and planned start and end times. The two times are kept as raw strings and turned into
 * Long values only when read, through a shared helper that maps any unusable text to 0, so those
 * getters never return null. The step and photo models have id preset to an empty string, and a
 * static factory builds blank photo entries for check points that have none. photo_data and
 * locale_step share the PhotoDataModel element type.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An acceptance node: its reference steps, check points, photos and planned times.
 */
public class InspectedShowModel implements Serializable {
    private String name;
    private String status;
    /**
     * Raw text as received or set; the setter stores any string, and conversion happens only in
     * the getter.
     */
    private String startTime;
    private String endTime;
    /**
     * These lists have no initializer, so each stays null unless the payload fills it; check
     * before iterating.
     */
    private ArrayList<StandStepModel> stand_step;
    private ArrayList<CheckStepModel> check_step;
    private ArrayList<PhotoDataModel> photo_data;
    private ArrayList<PhotoDataModel> locale_step;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<StandStepModel> getStand_step() {
        return stand_step;
    }

    public ArrayList<CheckStepModel> getCheck_step() {
        return check_step;
    }

    public ArrayList<PhotoDataModel> getPhoto_data() {
        return photo_data;
    }

    public ArrayList<PhotoDataModel> getLocale_step() {
        return locale_step;
    }

    /** Start time in seconds; null, empty or non-numeric reads as 0. */
    public Long getStartTime() {
        return toLong(startTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /** End time in seconds; null, empty or non-numeric reads as 0. */
    public Long getEndTime() {
        return toLong(endTime);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /** A placeholder for a check point with no photo yet: status and photo_count are "0". */
    public static PhotoDataModel getPhotoDataModel() {
        PhotoDataModel model = new PhotoDataModel();
        // The enclosing class may write the nested class's private fields directly; apart from
        // these two, the remaining fields stay null except id, which starts as an empty string.
        model.status = "0";
        model.photo_count = "0";
        return model;
    }

    /**
     * Converts a seconds string to a boxed Long without throwing or returning null. Surrounding
     * whitespace is trimmed, so " 1600 " gives 1600, while "12a", a decimal such as "1.5" or a
     * value beyond Long's range such as "99999999999999999999" all raise NumberFormatException and
     * fall back to 0.
     */
    private static Long toLong(String value) {
        // The blank check comes first, so an all-whitespace string returns 0 without reaching the
        // parser.
        if (value == null || value.trim().isEmpty()) {
            return 0L;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** A reference (standard) step of the node. */
    public static class StandStepModel implements Serializable {
        /**
         * Preset to an empty string, so a newly built instance returns "" rather than null until
         * deserialization replaces it.
         */
        private String id = "";
        private String process_id;
        private String task_id;
        private String name;
        private String description;

        public String getId() {
            return id;
        }

        public String getProcess_id() {
            return process_id;
        }

        public void setProcess_id(String process_id) {
            this.process_id = process_id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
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
    }

    /** A check point of the node. */
    public static class CheckStepModel implements Serializable {
        /**
         * Same empty-string default as StandStepModel's id.
         */
        private String id = "";
        private String process_id;
        private String task_id;
        private String photo;
        private String description;

        public String getId() {
            return id;
        }

        public String getProcess_id() {
            return process_id;
        }

        public void setProcess_id(String process_id) {
            this.process_id = process_id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /** A photo entry, matched to a check point by task_item_id. */
    public static class PhotoDataModel implements Serializable {
        /**
         * Empty-string default, so blank entries from getPhotoDataModel report "" as their id.
         */
        private String id = "";
        private String process_id;
        private String task_id;
        /**
         * No setter, so only deserialization fills it; placeholder entries from getPhotoDataModel
         * leave it null.
         */
        private String task_item_id;
        private String status;
        private String photo;
        /**
         * Count kept as a string; the placeholder factory sets "0", and any other value comes from
         * the payload unchanged.
         */
        private String photo_count;
        private String name;
        private String description;

        public String getId() {
            return id;
        }

        public String getProcess_id() {
            return process_id;
        }

        public void setProcess_id(String process_id) {
            this.process_id = process_id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getTask_item_id() {
            return task_item_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhoto_count() {
            return photo_count;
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
    }
}
