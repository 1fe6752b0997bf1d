/*
 * Holds an article as the server sends it, with every scalar kept as a string. Only content, view,
 * remark, create_time and edit_time have setters. Identity rests on id alone: equals and hashCode
 * both read it, and they must stay in step for sets and maps to find an article.
 */
package com.landelin.ygtool.model;

import com.landelin.ygtool.model.casepackage.AddGraphicModel;

import java.io.Serializable;
import java.util.List;

/**
 * An article (case or package) as listed and shown by the server, with its picture groups. view
 * is kept as a String but must hold a whole number, since callers raise it with Long.parseLong.
 */
public class ArticleMoreModel implements Serializable {
    private String id;
    private String user_id;
    private String project_id;
    private String category_id;
    private String title;
    private String description;
    private String content;
    private String image;
    private String area;
    private String price;
    private String unit_price;
    private String style;
    private String house_type;
    private String nickname;
    private String portrait;
    private String laud;
    private String view;
    private String remark;
    private String create_time;
    private String edit_time;
    /**
     * getGroups returns this list itself, so changing it changes the article.
     */
    private List<AddGraphicModel> groups;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public String getStyle() {
        return style;
    }

    public String getHouse_type() {
        return house_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getLaud() {
        return laud;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public List<AddGraphicModel> getGroups() {
        return groups;
    }

    /**
     * Equal by id, so paged lists can skip articles they already hold. Two articles without id
     * are equal only when they are the same object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This check comes before the cast, and another type or this article lacking an id gives
        // false. For example, with a.id "7" and b.id null, a.equals(b) is "7".equals(null), which
        // is false, and b.equals(a) stops here with false, so the two answers agree.
        if (!(o instanceof ArticleMoreModel) || id == null) {
            return false;
        }
        return id.equals(((ArticleMoreModel) o).id);
    }

    @Override
    public int hashCode() {
        // Without an id, the identity hash matches an equals that is true only for the same
        // object. With id "7", two separately parsed copies both hash to "7".hashCode(), so a set
        // keeps just one of them.
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }
}
