package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * An Alipay order to pay: the signed order info and the merchant trade number.
 */
public class DoalipayModel implements Serializable {
    private String info;
    private String out_trade_no;

    public String getInfo() {
        return info;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
