package com.landelin.ygtool.model.casepackage;

import com.landelin.ygtool.model.NewsModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One picture group of a case or package: a title, a description and its images. Both lists
 * start empty, so a new entry can be filled in place.
 */
public class AddGraphicModel implements Serializable {
    private String id;
    private String title;
    private String description;
    private ArrayList<NewsModel> images = new ArrayList<>();
    /**
     * Ids of server images to delete along with this entry.
     */
    private ArrayList<String> deleteList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<NewsModel> getImages() {
        return images;
    }

    public ArrayList<String> getDeleteList() {
        return deleteList;
    }
}
