/*
 * Serializable holder of a result string plus two ArticleMoreModel lists, cases and packages,
 * sharing one element type; accessors pass values through unchanged, so either list is null until
 * set.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

public class CompanyArticleManage implements Serializable {

    private String result;
    private List<ArticleMoreModel> cases;
    private List<ArticleMoreModel> packages;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ArticleMoreModel> getCases() {
        return cases;
    }

    public void setCases(List<ArticleMoreModel> cases) {
        this.cases = cases;
    }

    public List<ArticleMoreModel> getPackages() {
        return packages;
    }

    public void setPackages(List<ArticleMoreModel> packages) {
        this.packages = packages;
    }
}
