package com.landelin.ygtool.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the owner home page: headlines, packages, cases, the class list and article sub-
 * categories.
 */
public class IndexDataModel implements Serializable {
    private HeadlineBean headline;
    private CasesBean discount_package;
    private CasesBean cases;
    // The JSON key is "class", a Java keyword.
    @SerializedName("class")
    private ClassBean classX;
    private List<ArticleSubCategoryBean> article_sub_category;

    public HeadlineBean getHeadline() {
        return headline;
    }

    public CasesBean getDiscount_package() {
        return discount_package;
    }

    public CasesBean getCases() {
        return cases;
    }

    public ClassBean getClassX() {
        return classX;
    }

    public List<ArticleSubCategoryBean> getArticle_sub_category() {
        return article_sub_category;
    }

    /**
     * Headline news.
     */
    public static class HeadlineBean implements Serializable {
        private List<NewsModel> list;

        public List<NewsModel> getList() {
            return list;
        }
    }

    /**
     * A list of articles, used for cases and for discount packages.
     */
    public static class CasesBean implements Serializable {
        private List<ArticleMoreModel> list;

        public List<ArticleMoreModel> getList() {
            return list;
        }
    }

    /**
     * Decoration class news.
     */
    public static class ClassBean implements Serializable {
        private List<NewsModel> list;

        public List<NewsModel> getList() {
            return list;
        }
    }

    /**
     * An article sub-category shown as a tag.
     */
    public static class ArticleSubCategoryBean implements Serializable {
        private String id;
        private String category_id;
        private String name;
        private String position;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}
