package com.landelin.ygtool.activity.pay.component.model;

/**
 * The ways the pay screens can pay: account balance, Alipay or WeChat.
 */
public enum PayType {
    BalancePay, AliPay, WeixinPay
}
