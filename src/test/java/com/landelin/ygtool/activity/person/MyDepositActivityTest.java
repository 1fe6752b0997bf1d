package com.landelin.ygtool.activity.person;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

/** The rules a withdrawal amount must meet before the account is picked. */
public class MyDepositActivityTest {
    private static final BigDecimal BALANCE = new BigDecimal("120.50");

    @Test
    public void moreThanTheBalanceIsRefused() {
        assertEquals("提现金额不能超过可提现余额", MyDepositActivity.checkAmount("120.51", BALANCE));
    }

    @Test
    public void moreThanTwoDecimalsAreRefused() {
        assertEquals("提现金额最多两位小数", MyDepositActivity.checkAmount("10.005", BALANCE));
    }
}
