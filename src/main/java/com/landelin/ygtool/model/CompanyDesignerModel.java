/*
 * Holds one company or designer entry as strings, plus a nested list of ArticleListBean articles.
 * Only view and laud have setters, so those two counts can be replaced on the client after
 * loading; every other field is only read. No equals or hashCode override exists, so two entries
 * with the same id stay distinct in collections.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * A decoration company or designer as shown in the rankings and on its detail page, with its
 * latest articles. view and laud are counts kept as integer Strings.
 */
public class CompanyDesignerModel implements Serializable {
    private String id;
    private String uid;
    private String type;
    private String nickname;
    private String portrait;
    private String company_name;
    private String introduc;
    private String address;
    private String mobile;
    private String is_attestation;
    /**
     * Kept as text, so a caller that counts a new view must parse it first. For example, "12"
     * parses to 12, plus one gives 13, and "13" is written back through setView.
     */
    private String view;
    /**
     * Same text form as view; setLaud replaces the whole string and does no arithmetic itself.
     */
    private String laud;
    private String remark;
    /**
     * No initializer, so it is null until filled in.
     */
    private List<ArticleListBean> article_list;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getIntroduc() {
        return introduc;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIs_attestation() {
        return is_attestation;
    }

    public String getView() {
        return view;
    }

    /**
     * Stores the string as given, with no parse or range check, so a non-numeric value is kept as
     * well.
     */
    public void setView(String view) {
        this.view = view;
    }

    public String getLaud() {
        return laud;
    }

    public void setLaud(String laud) {
        this.laud = laud;
    }

    public String getRemark() {
        return remark;
    }

    public List<ArticleListBean> getArticle_list() {
        return article_list;
    }

    /**
     * One article (case) of the company or designer.
     */
    public static class ArticleListBean implements Serializable {
        /**
         * The article's own id. user_id and project_id are separate keys held beside it.
         */
        private String id;
        private String user_id;
        private String project_id;
        private String title;
        private String description;
        private String image;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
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
