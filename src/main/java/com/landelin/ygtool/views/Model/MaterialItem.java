package com.landelin.ygtool.views.Model;

/**
 * One row of the material statistics: the material's style (its name), picture address, colour
 * and the quantity text shown for it.
 */
public class MaterialItem {
    private final String style;
    private final String image;
    private final String color;
    private final String count;

    public MaterialItem(String style, String image, String color, String count) {
        this.style = style;
        this.image = image;
        this.color = color;
        this.count = count;
    }

    public String getStyle() {
        return style;
    }

    public String getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }

    public String getCount() {
        return count;
    }
}
