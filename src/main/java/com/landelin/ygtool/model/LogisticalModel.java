package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * Shipping info of an order: sender name, phone and shipping time in seconds ("0" for none).
 */
public class LogisticalModel implements Serializable {
    private String order_id;
    private String name;
    private String telephone;
    private String time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTime() {
        return time;
    }
}
