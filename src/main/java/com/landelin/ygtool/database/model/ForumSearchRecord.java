/*
 * Holds one forum search: the theme it was made under and the search text. Two records are equal
 * when their search texts are equal, whatever their themes. A record also equals a plain String
 * that holds the same text.
 */
package com.landelin.ygtool.database.model;

/**
 * 论坛搜索记录model
 */
public class ForumSearchRecord {
    private String theme;
    private String search;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ForumSearchRecord) {
            return this.search.equals(((ForumSearchRecord) o).search);
        } else {
            return this.search.equals(o);
        }
    }
}
