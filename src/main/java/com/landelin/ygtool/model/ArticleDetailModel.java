/*
 * Plain data holder for an article record: every field is public with no accessors or logic, so
 * callers read and write values directly, and the nested GroupsBean type carries the entries of
 * the groups list.
 */
package com.landelin.ygtool.model;

import java.util.List;

public class ArticleDetailModel {

    public String id;
    public String project_id;
    public String category_id;
    public String sub_category_id;
    public String style;
    /**
     * isLaud is a boolean while laud is a separate string field; nothing here keeps the two in
     * step.
     */
    public boolean isLaud;
    public String house_type;
    public String area;
    public String title;
    public String create_time;
    public String status;
    public String laud;
    public String view;
    public String comment;
    public String sort;
    public String remark;
    public String type;
    public String user_id;
    public String price;
    public String content;
    public String city_id;

    public List<GroupsBean> groups;
    public String description;
    public String image;
    public String unit_price;

    public static class GroupsBean {
        public String id;
        /**
         * title is typed Object, so readers must check its runtime type before treating it as
         * text.
         */
        public Object title;
        public String desc;
        public String image;
        public List<?> images;

    }
}
