/*
 * Holds one red packet's id, amount and status.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A red packet of an order.
 */
public class RedPacketsModel implements Serializable {
    private String id;
    private String money;
    private String status;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is the only field with a setter, so it can be changed in place while id and money
     * stay as built.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
