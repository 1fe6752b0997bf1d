/*
 * Holds one discount activity as read-only strings: type id, title, content, image, begin and end
 * time, and a view count. Without equals or hashCode overrides, two entries with the same id are
 * distinct objects in a list or set.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A discount activity of a shop.
 */
public class DiscountInfoModel implements Serializable {
    private String id;
    private String type_id;
    private String title;
    private String content;
    private String image;
    private String begin_time;
    private String end_time;
    private String view;

    public String getId() {
        return id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getView() {
        return view;
    }
}
