/*
 * Holds one pickable style or furniture item with its ids, name, thumbnail, size, description and
 * status. It also holds the goods it links to, given by id, type and URL. Every string is
 * read-only; only the select flag can be changed.
 */
package com.landelin.ygtool.model.decorate;

import java.io.Serializable;

/**
 * A decoration style or furniture item that the user can pick.
 */
public class DecorateStyleModel implements Serializable {
    private String id;
    private String style_id;
    private String style_item_id;
    private String name;
    private String thumb;
    private String size;
    private String description;
    private String status;
    private String goods_id;
    private String goods_type;
    private String goods_url;
    /**
     * The only state the client can change: it starts false on construction and is toggled through
     * setSelect. It is independent of the item's status string.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getStyle_id() {
        return style_id;
    }

    public String getStyle_item_id() {
        return style_item_id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
