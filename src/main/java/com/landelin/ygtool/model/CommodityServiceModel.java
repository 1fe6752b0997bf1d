package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A service a commodity can offer. select is the client-side choice in the service list.
 */
public class CommodityServiceModel implements Serializable {
    private String service_id;
    private String name;
    private String image;
    private String description;
    private boolean select;

    public String getService_id() {
        return service_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
