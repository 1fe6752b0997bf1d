/*
 * Holds one specification value's id, text and image as read-only data. It also holds two
 * client-side flags, select and canSelect, which start false and change only through their
 * setters.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * One value of a goods specification, with its selection state.
 */
public class CommoditySpecificationValueModel implements Serializable {
    private String id;
    private String value;
    private String image;
    private boolean select;
    /**
     * Independent of select: nothing here stops a value from being marked selected while canSelect
     * is false.
     */
    private boolean canSelect;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }
}
