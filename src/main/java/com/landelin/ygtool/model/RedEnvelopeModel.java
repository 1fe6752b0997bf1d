/*
 * Holds one red envelope with its order number, content, status and amount, plus its expiry split
 * into three separate text parts.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A red envelope of the user, with its expiry date split into year, month and day.
 */
public class RedEnvelopeModel implements Serializable {
    private String id;
    private String order_sn;
    private String content;
    /**
     * Year, month and day are separate strings. A caller that shows or compares the date must join
     * or parse them itself.
     */
    private String year;
    private String month;
    private String day;
    private String status;
    private String money;

    public String getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getContent() {
        return content;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getStatus() {
        return status;
    }

    public String getMoney() {
        return money;
    }
}
