package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * A withdrawal record: amount, time in seconds ("0" for none) and status.
 */
public class WithdrawDepositInfoModel implements Serializable {
    private String amount;
    private String create_time;
    private String status;

    public String getAmount() {
        return amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStatus() {
        return status;
    }
}
