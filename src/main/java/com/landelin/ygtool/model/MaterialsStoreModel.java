/*
 * Holds one store listing with its ids, name, image, brand, model, price and sales, all as
 * strings. It has getters only, so an item does not change through this class once it is built.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A goods item listed in the materials store.
 */
public class MaterialsStoreModel implements Serializable {
    private String id;
    private String company_id;
    private String name;
    private String image;
    private String brand;
    private String model;
    /**
     * Price and sales are text, so parse them before comparing or sorting them as numbers.
     */
    private String price;
    private String sales;

    public String getId() {
        return id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getPrice() {
        return price;
    }

    public String getSales() {
        return sales;
    }
}
