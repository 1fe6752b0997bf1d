package com.landelin.ygtool.model.decorate;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A property of a decorate room (e.g. its area) with the values to choose from.
 */
public class DecorateRoomPropertiesModel implements Serializable {
    private String name;
    private ArrayList<DecorateRoomValueModel> values;

    public String getName() {
        return name;
    }

    public ArrayList<DecorateRoomValueModel> getValues() {
        return values;
    }
}
