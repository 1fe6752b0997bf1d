/*
 * Holds the maintenance record of one project: set and company details, manager contact, address,
 * two warranty periods each with a start and end time, plus image and notice lists. Values come in
 * through deserialization; company name, manager, mobile, address and the four time fields also
 * have setters so callers can overwrite them, while the ids, set name and both lists are
 * read-only. No field is parsed or checked here.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * Maintenance details of a project: contractor, warranty times, images and notices.
 */
public class MaintenanceDetailsModel implements Serializable {
    private String id;
    private String sets_id;
    private String sets_name;
    private String company_name;
    private String manager;
    private String mobile;
    private String address;
    /**
     * Each warranty period is a pair of raw strings; nothing parses them or checks that the start
     * precedes the end.
     */
    private String facepro_start_time;
    private String facepro_end_time;
    private String underfacepro_start_time;
    private String underfacepro_end_time;
    /**
     * Both lists have no initializer, so each is null unless the payload provides it; check before
     * iterating.
     */
    private List<ImageBean> image;
    private List<NoticeBean> notice;

    public String getId() {
        return id;
    }

    public String getSets_id() {
        return sets_id;
    }

    public String getSets_name() {
        return sets_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    /**
     * Overwrites the value in place; like the other setters it accepts null or any string
     * unchecked.
     */
    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFacepro_start_time() {
        return facepro_start_time;
    }

    public void setFacepro_start_time(String facepro_start_time) {
        this.facepro_start_time = facepro_start_time;
    }

    public String getFacepro_end_time() {
        return facepro_end_time;
    }

    public void setFacepro_end_time(String facepro_end_time) {
        this.facepro_end_time = facepro_end_time;
    }

    public String getUnderfacepro_start_time() {
        return underfacepro_start_time;
    }

    public void setUnderfacepro_start_time(String underfacepro_start_time) {
        this.underfacepro_start_time = underfacepro_start_time;
    }

    public String getUnderfacepro_end_time() {
        return underfacepro_end_time;
    }

    public void setUnderfacepro_end_time(String underfacepro_end_time) {
        this.underfacepro_end_time = underfacepro_end_time;
    }

    public List<ImageBean> getImage() {
        return image;
    }

    public List<NoticeBean> getNotice() {
        return notice;
    }

    /** An image of the maintenance record. */
    public static class ImageBean implements Serializable {
        private String id;
        private String image;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }
    }

    /** A notice setting of the maintenance record. */
    public static class NoticeBean implements Serializable {
        /**
         * Holds a subset of MaintainNoticeModel's fields with no image list; the two are separate
         * types and nothing here converts one to the other.
         */
        private String id;
        private String term_id;
        private String notice;
        private String maintain_id;
        private String project_sort;

        public String getId() {
            return id;
        }

        public String getTerm_id() {
            return term_id;
        }

        public String getNotice() {
            return notice;
        }

        public String getMaintain_id() {
            return maintain_id;
        }

        public String getProject_sort() {
            return project_sort;
        }
    }
}
