package com.landelin.ygtool.activity.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string of the Alipay SDK, of the form
 * resultStatus={9000};memo={...};result={...}. A field missing from the string reads as null.
 */
public class PayResult {

    /**
     * A key, "={", the value, and "}" followed by the next ";key={" or the end. The value may hold
     * braces and semicolons of its own.
     */
    private static final Pattern FIELD = Pattern.compile(
            "(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|;?$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher matcher = FIELD.matcher(rawResult.trim());
        while (matcher.find()) {
            if ("resultStatus".equals(matcher.group(1))) {
                resultStatus = matcher.group(2);
            } else if ("result".equals(matcher.group(1))) {
                result = matcher.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
