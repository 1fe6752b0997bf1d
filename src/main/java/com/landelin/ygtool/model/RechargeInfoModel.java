/*
 * Holds one fund record with its amount, time and record type, all as text with getters only.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A fund record (recharge or expense).
 */
public class RechargeInfoModel implements Serializable {
    /**
     * money is text, so parse it before summing.
     */
    private String money;
    private String create_time;
    private String type;

    public String getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getType() {
        return type;
    }
}
