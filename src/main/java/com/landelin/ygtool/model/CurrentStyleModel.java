package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The style a user has chosen (its id) and the styles to choose from.
 */
public class CurrentStyleModel implements Serializable {
    private String style;
    private ArrayList<StyleModel> style_list;

    public String getStyle() {
        return style;
    }

    public ArrayList<StyleModel> getStyle_list() {
        return style_list;
    }
}
