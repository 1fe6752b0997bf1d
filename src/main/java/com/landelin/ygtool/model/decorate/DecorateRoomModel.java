/*
 * Describes one room of a decoration plan: its ids, names and thumbnail, the properties that can
 * be chosen for it and the style items picked for it. Each property is a
 * DecorateRoomPropertiesModel with its own values, and each style item is a DecorateStyleModel.
 * Every field is read-only here, so the room is filled only through deserialization or reflection.
 */
package com.landelin.ygtool.model.decorate;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A room with its property values and the style items chosen for it.
 */
public class DecorateRoomModel implements Serializable {
    private String id;
    private String room_category_id;
    private String category_name;
    private String name;
    private String thumb;
    private ArrayList<DecorateRoomPropertiesModel> properties;
    private ArrayList<DecorateStyleModel> style_items;

    public String getId() {
        return id;
    }

    public String getRoom_category_id() {
        return room_category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public ArrayList<DecorateRoomPropertiesModel> getProperties() {
        return properties;
    }

    public ArrayList<DecorateStyleModel> getStyle_items() {
        return style_items;
    }
}
