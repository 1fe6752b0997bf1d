/*
 * Serializable maintenance model holding a list of notices and a list of maintenance records, each
 * record carrying its own list of images. Notices reuse the NoticeBean type nested in
 * MaintenanceDetailsModel rather than defining one here. Accessors pass lists and strings through
 * untouched, except the seven time getters on InfoBean. Those replace null or empty text with "0",
 * so callers that parse the result as a number get zero instead of an exception.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

public class ShowMaintenanceChildModel implements Serializable {

    /**
     * The element type comes from MaintenanceDetailsModel, so changes to NoticeBean there change
     * what this list holds.
     */
    private List<MaintenanceDetailsModel.NoticeBean> notice;
    private List<InfoBean> info;

    /**
     * Returns the list itself, not a copy, or null if it was never set.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public List<MaintenanceDetailsModel.NoticeBean> getNotice() {
        return notice;
    }

    public void setNotice(List<MaintenanceDetailsModel.NoticeBean> notice) {
        this.notice = notice;
    }

    /**
     * Static nested, so records can be built and serialized without an outer
     * ShowMaintenanceChildModel instance.
     */
    public static class InfoBean implements Serializable{

        private String id;
        private String user_id;
        private String sets_id;
        private String sets_name;
        private String category_id;
        private String category_name;
        /**
         * Typed as Object, so it holds whatever value is assigned, and callers must check its
         * runtime type before use.
         */
        private Object project_id;
        private String company_name;
        private String manager;
        private String mobile;
        /**
         * Plain string, unrelated in type to the outer notice list of NoticeBean items.
         */
        private String notice;
        private String edit_time;
        private String address;
        private String facepro_start_time;
        private String facepro_end_time;
        private String underfacepro_start_time;
        private String underfacepro_end_time;
        private String warranty_start_time;
        private String warranty_end_time;
        private String project_sort;
        /**
         * Images for this record; null until set.
         */
        private List<ImageBean> image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getSets_id() {
            return sets_id;
        }

        public void setSets_id(String sets_id) {
            this.sets_id = sets_id;
        }

        public String getSets_name() {
            return sets_name;
        }

        public void setSets_name(String sets_name) {
            this.sets_name = sets_name;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public Object getProject_id() {
            return project_id;
        }

        public void setProject_id(Object project_id) {
            this.project_id = project_id;
        }

        public String getCompany_name() {
            return company_name;
        }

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

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getEdit_time() {
            // Null or empty returns "0". Any other text, numeric or not, is returned unchanged, so
            // a single space stays a single space.
            return edit_time != null && !edit_time.isEmpty() ? edit_time : "0";
        }

        public void setEdit_time(String edit_time) {
            this.edit_time = edit_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getFacepro_start_time() {
            // Same null-or-empty to "0" rule as getEdit_time. The check looks only at the string,
            // so a value like "abc" passes through.
            return facepro_start_time != null && !facepro_start_time.isEmpty() ? facepro_start_time : "0";
        }

        public void setFacepro_start_time(String facepro_start_time) {
            this.facepro_start_time = facepro_start_time;
        }

        public String getFacepro_end_time() {
            // Same rule. Start and end values are never compared, so an end earlier than its start
            // is returned as is.
            return facepro_end_time != null && !facepro_end_time.isEmpty() ? facepro_end_time : "0";
        }

        public void setFacepro_end_time(String facepro_end_time) {
            this.facepro_end_time = facepro_end_time;
        }

        public String getUnderfacepro_start_time() {
            // Same null-or-empty to "0" rule, applied to this field on its own.
            return underfacepro_start_time != null && !underfacepro_start_time.isEmpty() ? underfacepro_start_time : "0";
        }

        public void setUnderfacepro_start_time(String underfacepro_start_time) {
            this.underfacepro_start_time = underfacepro_start_time;
        }

        public String getUnderfacepro_end_time() {
            // Same rule; the end value is returned independently of the matching start.
            return underfacepro_end_time != null && !underfacepro_end_time.isEmpty() ? underfacepro_end_time : "0";
        }

        public void setUnderfacepro_end_time(String underfacepro_end_time) {
            this.underfacepro_end_time = underfacepro_end_time;
        }

        public String getWarranty_start_time() {
            // Same rule for the warranty start.
            return warranty_start_time != null && !warranty_start_time.isEmpty() ? warranty_start_time : "0";
        }

        public void setWarranty_start_time(String warranty_start_time) {
            this.warranty_start_time = warranty_start_time;
        }

        public String getWarranty_end_time() {
            // Same rule, so a record with no warranty data reads as "0" for both ends and never
            // null.
            return warranty_end_time != null && !warranty_end_time.isEmpty() ? warranty_end_time : "0";
        }

        public void setWarranty_end_time(String warranty_end_time) {
            this.warranty_end_time = warranty_end_time;
        }

        public String getProject_sort() {
            return project_sort;
        }

        public void setProject_sort(String project_sort) {
            this.project_sort = project_sort;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        public void setImage(List<ImageBean> image) {
            this.image = image;
        }

        /**
         * Static nested image entry with an id, a maintain_id and an image string, all set and
         * returned unchanged.
         */
        public static class ImageBean implements Serializable {

            private String id;
            /**
             * Plain string; nothing in this class checks it against the id of the enclosing
             * InfoBean.
             */
            private String maintain_id;
            private String image;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMaintain_id() {
                return maintain_id;
            }

            public void setMaintain_id(String maintain_id) {
                this.maintain_id = maintain_id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
