package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A news article, banner or graphic item. create_time and view arrive as numeric strings.
 */
public class NewsModel implements Serializable {
    private String id;
    private String title;
    private String description;
    private String image;
    private String url;
    private String create_time;
    private String view;
    private String category_id;
    private String sub_category_name;

    public String getId() {
        return id;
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

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    /**
     * Equal by id, so a list can skip news it already holds. Two items without id are equal only
     * when they are the same object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewsModel) || id == null) {
            return false;
        }
        return id.equals(((NewsModel) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }
}
