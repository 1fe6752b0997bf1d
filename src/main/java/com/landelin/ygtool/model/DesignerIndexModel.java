/*
 * Bundles a designer's profile (InfoBean) with a list of case articles (ArticleBean) as two nested
 * objects. Every field in all three classes is a String or a list read through a getter, and none
 * has a setter. Neither info nor article is initialized, so either getter can return null. No
 * equals override exists, so matching is by reference only.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * Home page of a designer: the profile and recommended articles.
 */
public class DesignerIndexModel implements Serializable {
    private InfoBean info;
    private List<ArticleBean> article;

    public InfoBean getInfo() {
        return info;
    }

    public List<ArticleBean> getArticle() {
        return article;
    }

    /**
     * Profile of the designer.
     */
    public static class InfoBean implements Serializable {
        private String name;
        private String type;
        private String category;
        private String portrait;
        /**
         * view and laud are text, not numbers; parse them before doing arithmetic, for example "7"
         * to 7.
         */
        private String view;
        private String laud;
        private String address;
        private String company;
        private String seniority;
        private String project;
        private String offer;
        /**
         * A single string here, whereas CurrentStyleModel holds a style id plus a list; nothing in
         * these classes links the two.
         */
        private String style;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getCategory() {
            return category;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getView() {
            return view;
        }

        public String getLaud() {
            return laud;
        }

        public String getAddress() {
            return address;
        }

        public String getCompany() {
            return company;
        }

        public String getSeniority() {
            return seniority;
        }

        public String getProject() {
            return project;
        }

        public String getOffer() {
            return offer;
        }

        public String getStyle() {
            return style;
        }
    }

    /**
     * A case article of the designer.
     */
    public static class ArticleBean implements Serializable {
        /**
         * Has the same fields as CompanyDesignerModel.ArticleListBean except user_id. The two
         * article classes are separate types and cannot be assigned to each other.
         */
        private String id;
        private String project_id;
        private String title;
        private String description;
        private String image;

        public String getId() {
            return id;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }
    }
}
