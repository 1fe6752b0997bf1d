/*
 * Carries one maintenance notice item with its term, project details, notice text, time and
 * attached images, held as strings or nested models. Only notice and time have setters, so those
 * two are the only fields callers can change after loading.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * A maintenance notice item with its images.
 */
public class MaintainNoticeModel implements Serializable {
    private String id;
    private String term_id;
    private String term;
    private String maintain_id;
    private String project_sort;
    private String project_name;
    private String description;
    private String notice;
    private String time;
    /**
     * No initializer, so the list is null unless the payload provides it.
     */
    private List<NoticeImageModel> image_list;

    public String getId() {
        return id;
    }

    public String getTerm_id() {
        return term_id;
    }

    public String getTerm() {
        return term;
    }

    public String getMaintain_id() {
        return maintain_id;
    }

    public String getProject_sort() {
        return project_sort;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getDescription() {
        return description;
    }

    public String getNotice() {
        return notice;
    }

    /**
     * Replaces the notice text in place; the images and the other fields are untouched.
     */
    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<NoticeImageModel> getImage_list() {
        return image_list;
    }

    /** An image of a notice. */
    public static class NoticeImageModel implements Serializable {
        private String id;
        /**
         * Holds the owning notice's and record's ids as plain strings; nothing here resolves them
         * to objects.
         */
        private String notice_list_id;
        private String maintain_id;
        private String image_url;

        public String getId() {
            return id;
        }

        public String getNotice_list_id() {
            return notice_list_id;
        }

        public String getMaintain_id() {
            return maintain_id;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
