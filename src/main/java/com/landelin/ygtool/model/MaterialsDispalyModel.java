package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A goods item in the materials display list. Prices and sales arrive as strings.
 */
public class MaterialsDispalyModel implements Serializable {
    private String id;
    private String name;
    private String image;
    private String price;
    private String discount_price;
    private String sales;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getSales() {
        return sales;
    }
}
