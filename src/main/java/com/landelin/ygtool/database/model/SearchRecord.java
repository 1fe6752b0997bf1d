/*
 * Holds one search as stored in SEARCH_RECORD: its set id, category id and search text.
 */
package com.landelin.ygtool.database.model;

/**
 * 搜索记录model
 */
public class SearchRecord {
    private String setsId;
    private String categoryId;
    private String search;

    public String getSetsId() {
        return setsId;
    }

    public void setSetsId(String setsId) {
        this.setsId = setsId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * Equality looks only at search, so records with the same text but different set or category
     * ids are equal. Compared with a String, record.equals("abc") is true when search is "abc".
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SearchRecord) {
            return this.search.equals(((SearchRecord) o).search);
        } else {
            return this.search.equals(o);
        }
    }
}
