package com.landelin.ygtool.activity.pay.component.model;

/**
 * The payment services' keys. The shipped values are placeholders until the app has real ones.
 */
public class KeyLibs {
    /** Alipay partner id. */
    public static final String ali_partner = "PLACEHOLDER_ALIPAY_PARTNER";
    /** Alipay service name of a mobile payment. */
    public static final String ali_service = "mobile.securitypay.pay";
    /** WeChat app id. */
    public static final String weixin_appId = "PLACEHOLDER_WEIXIN_APP_ID";
}
