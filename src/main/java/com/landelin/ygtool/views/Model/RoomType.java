package com.landelin.ygtool.views.Model;

import java.io.Serializable;

/**
 * A named kind read from the server: a room name, a component group or a material group. Its id
 * or type is sent back to ask for the entries of that kind.
 */
public class RoomType implements Serializable {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
