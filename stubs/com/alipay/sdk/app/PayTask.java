// Stand-in for the Alipay payment client (billing), which no registry serves: it never takes money; every payment comes back at once as not paid, cancelled by the user (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer to every order: "resultStatus={6001};memo={...};result={}". */
    static final String NOT_PAID = "resultStatus={6001};memo={未支付};result={}";

    public PayTask(Activity activity) {
    }

    /** Returns at once with the not-paid result; the order string is not looked at. */
    public String pay(String orderInfo, boolean showPayLoading) {
        return NOT_PAID;
    }
}
