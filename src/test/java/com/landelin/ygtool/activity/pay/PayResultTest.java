/*
 * Checks how PayResult splits an answer made of key={value} parts separated by semicolons into its
 * status and its result.
 */
package com.landelin.ygtool.activity.pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {
    /** An answer that is not 9000 sends the pay screens down their not-paid path. */
    @Test
    public void readsTheStatusOfANotPaidAnswer() {
        PayResult result = new PayResult("resultStatus={6001};memo={未支付};result={}");
        assertEquals("6001", result.getResultStatus());
        assertEquals("", result.getResult());
    }

    @Test
    public void aResultMayHoldBracesAndSemicolons() {
        // The result holds braces and a quoted semicolon, so it must run from result={ to the
        // final closing brace rather than stopping at the first } or ;.
        PayResult result = new PayResult("resultStatus={9000};memo={};result={a={1};b=\"x;y\"}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("a={1};b=\"x;y\"", result.getResult());
    }
}
